/*
 * Immutable description of one HTTP request: the method, the full URL, and its RequestPurpose,
 * optionally with the ApiCall it came from and the runtime node host. Its purpose and host are the
 * same inputs that CleartextRequestPolicy.isAllowed takes alongside the URL.
 */
package com.zalvaren.mobile.n8q4link.net;

final class ApiRequestSpec {

    private final NetUtil.ApiCall call;
    private final String method;
    private final String url;
    private final RequestPurpose purpose;
    private final String runtimeNodeHost;

    /**
     * Ad-hoc requests get the GENERAL purpose, with no ApiCall and no node host.
     */
    ApiRequestSpec(String method, String url) {
        this(null, method, url, RequestPurpose.GENERAL, null);
    }

    ApiRequestSpec(String method, String url, RequestPurpose purpose, String runtimeNodeHost) {
        this(null, method, url, purpose, runtimeNodeHost);
    }

    /**
     * NetUtil fills runtimeNodeHost only for node-health specs and leaves it null otherwise.
     */
    ApiRequestSpec(NetUtil.ApiCall call, String method, String url, RequestPurpose purpose, String runtimeNodeHost) {
        this.call = call;
        this.method = method;
        this.url = url;
        this.purpose = purpose;
        this.runtimeNodeHost = runtimeNodeHost;
    }

    String getMethod() {
        return method;
    }

    NetUtil.ApiCall getCall() {
        return call;
    }

    String getUrl() {
        return url;
    }

    RequestPurpose getPurpose() {
        return purpose;
    }

    String getRuntimeNodeHost() {
        return runtimeNodeHost;
    }
}
