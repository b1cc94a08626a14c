/*
 * Stand-in for go.Seq, gomobile's bridge between Java and the Go runtime of libbox. Written from
 * this project's calls only. There is no native library to load, so it only keeps the
 * application context the engine was given.
 */
package go;

public final class Seq {
    private static volatile Object context;

    private Seq() {
    }

    public static void setContext(Object applicationContext) {
        context = applicationContext;
    }
}
