/*
 * Stand-in for io.nekohasekai.libbox.StringBox of sing-box's libbox, a boxed string whose value
 * may be null. Written from this project's calls only.
 */
package io.nekohasekai.libbox;

public final class StringBox {
    private final String value;

    StringBox(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
