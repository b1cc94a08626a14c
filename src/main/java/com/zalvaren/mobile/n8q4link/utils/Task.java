/*
 * Creates one Engine lazily on the first call and returns that same shared instance afterwards.
 */
package com.zalvaren.mobile.n8q4link.utils;

public class Task {

    static Engine mEngine;

    public static Engine engine() {
        if (mEngine == null) {
            mEngine = new Engine();
        }
        return mEngine;
    }
}
