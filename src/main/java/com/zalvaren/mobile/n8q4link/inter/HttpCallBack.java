/*
 * Callback contract for a request: a parsed response, or a code and text on failure.
 */
package com.zalvaren.mobile.n8q4link.inter;

public interface HttpCallBack<T> {
    public void onResponse(T response);

    public void onFailure(int requestCode, String text);
}
