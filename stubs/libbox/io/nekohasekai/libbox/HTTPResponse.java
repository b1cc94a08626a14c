/*
 * Stand-in for io.nekohasekai.libbox.HTTPResponse of sing-box's libbox. Written from this
 * project's calls only.
 */
package io.nekohasekai.libbox;

public final class HTTPResponse {
    private final StringBox content;

    HTTPResponse(StringBox content) {
        this.content = content;
    }

    /** The body, decoded as UTF-8. */
    public StringBox getContent() {
        return content;
    }
}
