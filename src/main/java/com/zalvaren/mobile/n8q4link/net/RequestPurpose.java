package com.zalvaren.mobile.n8q4link.net;

/**
 * Purpose of a request, passed to the cleartext policy check.
 */
enum RequestPurpose {
    /**
     * This GENERAL is separate from the "GENERAL" operation name used in debug logs.
     */
    GENERAL,
    BSS,
    NODE_HEALTH
}
