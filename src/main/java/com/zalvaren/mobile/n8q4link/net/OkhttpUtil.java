/*
 * Wraps OkHttp into static GET, POST, PUT, DELETE and multipart-upload helpers that end in parsed
 * callbacks on the main thread. Each public entry wraps the URL in an ApiRequestSpec. The
 * package-level overload validates it, builds a Request with metadata from applyMetadata and hands
 * it to request, which validates again, enqueues it on the shared client and parses the body on
 * OkHttp's thread. Business-code checks, token capture after authentication endpoints and every
 * callback run on the main looper through mHandler. Failures carry 600 for local exceptions, 700
 * for transport errors, the HTTP status for non-2xx replies, 200 for rejected business codes and
 * 401 for a missing token.
 */
package com.zalvaren.mobile.n8q4link.net;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zalvaren.mobile.n8q4link.Application;
import com.zalvaren.mobile.n8q4link.R;
import com.zalvaren.mobile.n8q4link.auth.AuthenticationBodyTokenPolicy;
import com.zalvaren.mobile.n8q4link.auth.AuthenticationEndpointPolicy;
import com.zalvaren.mobile.n8q4link.bean.responseBean.BaseResponse;
import com.zalvaren.mobile.n8q4link.i18n.AppLocaleManager;
import com.zalvaren.mobile.n8q4link.inter.HttpCallBack;
import com.zalvaren.mobile.n8q4link.session.SessionExpiryHandler;
import com.zalvaren.mobile.n8q4link.utils.JsonTricks;
import com.zalvaren.mobile.n8q4link.utils.Task;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * 网络请求类，封装okhttp
 */

public class OkhttpUtil {
    /**
     * Computed once at class load by getDeviceId.
     */
    public static String deviceID = getDeviceId();
    public static String deviceName = Build.DEVICE;
    /**
     * Detail dumps are off (enabled is false), so only the short stage, status and failure lines
     * reach Log.e. The method reference adapts Log.e to the Sink interface.
     */
    private static final NetworkDebugLogger DEBUG_LOGGER = new NetworkDebugLogger(
            false,
            Log::e
    );

    /**
     * Derives a UUID from two hashes: one of a digit string summarising Build field lengths, the
     * other of the device serial. The same device and build give the same ID on every run, with
     * nothing stored.
     */
    private static String getDeviceId() {
        String serial = "";
        // The string is "35" followed by 13 digits, one per Build field, each being the field's
        // length mod 10. For example, a 12-character MODEL contributes the digit 2. Different
        // devices can produce the same string, since only lengths count.
        String m_szDevIDShort =
                "35" + (Build.BOARD.length() % 10) +
                        (Build.BRAND.length() % 10) +
                        (Build.CPU_ABI.length() % 10) +
                        (Build.DEVICE.length() % 10) +
                        (Build.DISPLAY.length() % 10) +
                        (Build.HOST.length() % 10) +
                        (Build.ID.length() % 10) +
                        (Build.MANUFACTURER.length() % 10) +
                        (Build.MODEL.length() % 10) +
                        (Build.PRODUCT.length() % 10) +
                        (Build.TAGS.length() % 10) +
                        (Build.TYPE.length() % 10) +
                        (Build.USER.length() % 10);
        try {
            // The field is read through reflection at runtime. If the value is null, toString
            // throws and control lands in the catch.
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            // When the lookup fails, serial keeps its initial value. The serial half of the UUID
            // then no longer differs between devices, and only the Build-length string
            // distinguishes them.
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        }
    }


    /**
     * Shared by every request. It starts with a 3-second timeout and is replaced as a whole by
     * setTimeOut.
     */
    private static OkHttpClient client = createClient(3, false);

    /**
     * Bound to the main looper, so every success and failure callback runs on the UI thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");


    /**
     * 设置超时时间
     *
     * @param second
     */
    public static void setTimeOut(int second) {
        // Builds a fresh client rather than changing the existing one. Calls already enqueued keep
        // the old timeouts; only requests that reach request after this point use the new value.
        client = createClient(second, false);
    }

    static OkHttpClient createClient(int second, boolean loggingEnabled) {
        // One value drives the connect, read and write timeouts. Redirects are not followed for
        // HTTP or HTTPS, so a 3xx reply reaches onResponse as an unsuccessful response and is
        // reported with its status code.
        return new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .followRedirects(false)
                .followSslRedirects(false)
                .connectTimeout(second, TimeUnit.SECONDS)
                .readTimeout(second, TimeUnit.SECONDS)
                .writeTimeout(second, TimeUnit.SECONDS)
                .build();
    }

    static void validateForExecution(ApiRequestSpec request) {
        // Validation runs again at execution time, not only when the request is built.
        CleartextRequestPolicy.requireAllowed(
                request.getUrl(),
                request.getPurpose(),
                request.getRuntimeNodeHost()
        );
    }

    private static Request.Builder applyMetadata(Request.Builder builder) {
        // The user token and current locale are read when each request is built, so a token stored
        // by an earlier login response is picked up by the next request. RequestMetadata.apply
        // decides how they are attached.
        return RequestMetadata.apply(builder, Task.engine().getUserToken(), AppLocaleManager.INSTANCE.current());
    }

    /**
     * @param url          请求路径
     * @param object       请求参数
     * @param httpCallBack 完成回调
     * @param clazz
     */
    public static <T> void post(String url, final Object object, final HttpCallBack<T> httpCallBack, final Class clazz, final Type type) {
        // Public entry points wrap the method and raw URL in an ApiRequestSpec; the spec overloads
        // carry out the rest of the flow.
        post(new ApiRequestSpec("POST", url), object, httpCallBack, clazz, type);
    }

    static <T> void post(final ApiRequestSpec requestSpec,
                         final Object object,
                         final HttpCallBack<T> httpCallBack,
                         final Class clazz,
                         final Type type) {
        // Computed before the try so the catch can tag its failure with the same operation name.
        final String operation = operationName(requestSpec);
        DEBUG_LOGGER.stage(operation, "POST", "ENTER");
        DEBUG_LOGGER.request(operation, "POST");
        // Validation, JSON serialization and request building all sit inside this try. Any
        // exception becomes a 600 failure delivered to the callback on the main thread instead of
        // propagating to the caller.
        try {
            validateForExecution(requestSpec);
            DEBUG_LOGGER.stage(operation, "POST", "VALIDATED");
            String jsonData = JsonTricks.getSimpleString(object);
            DEBUG_LOGGER.stage(operation, "POST", "BODY_SERIALIZED");
            RequestBody reqBody = RequestBody.create(JSON, jsonData);
            Request.Builder requestBuilder = new Request.Builder().url(requestSpec.getUrl()).post(reqBody);
            requestBuilder.addHeader("Content-Type", "application/json; charset=utf-8");
            Request request = applyMetadata(requestBuilder).build();
            DEBUG_LOGGER.stage(operation, "POST", "REQUEST_BUILT");
            request(request, requestSpec, httpCallBack, clazz,type);
        } catch (Exception e) {
            DEBUG_LOGGER.failure(operation, "POST", 600, e);
            postFailure(operation, "POST", 600, e.getMessage(), httpCallBack);
        }
    }


    /**
     * 文件上传
     */
    public static <T> void postUpLoadFile(final String url, final String fiedName, final HttpCallBack<T> httpCallBack, final Class clazz, final Type type, final List<String> pathList) {
        postUpLoadFile(new ApiRequestSpec("POST", url), fiedName, httpCallBack, clazz, type, pathList);
    }

    static <T> void postUpLoadFile(final ApiRequestSpec requestSpec,
                                   final String fiedName,
                                   final HttpCallBack<T> httpCallBack,
                                   final Class clazz,
                                   final Type type,
                                   final List<String> pathList) {
        final String operation = operationName(requestSpec);
        DEBUG_LOGGER.stage(operation, "POST", "ENTER");
        DEBUG_LOGGER.request(operation, "POST");
        // This overload has no try, unlike post and get. A validation exception or a failure while
        // building the multipart body throws straight to the caller instead of reaching
        // httpCallBack.
        validateForExecution(requestSpec);
        DEBUG_LOGGER.stage(operation, "POST", "VALIDATED");
        MediaType mediaType = MediaType.parse("multipart/form-data; charset=utf-8");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        int i = 0;
        // Every path becomes one part under the same form field name, using the file's own name. A
        // file is only opened when its body is written.
        while (i < pathList.size()) {
            File file = new File(pathList.get(i));
            RequestBody body = RequestBody.create(mediaType, file);
            builder.addFormDataPart(fiedName, file.getName(), body);
            i++;
        }
        // OkHttp refuses to build a multipart body with no parts, so an empty pathList throws
        // here.
        MultipartBody build = builder.build();
        Request.Builder requestBuilder = new Request.Builder().url(requestSpec.getUrl()).post(build);
        requestBuilder.addHeader("Content-Type", "multipart/form-data; charset=utf-8");
        Request request = applyMetadata(requestBuilder).build();
        DEBUG_LOGGER.stage(operation, "POST", "REQUEST_BUILT");
        request(request, requestSpec, httpCallBack, clazz,type);
    }

    /**
     * @param url          请求路径
     * @param object       请求参数
     * @param httpCallBack 完成回调
     * @param clazz
     */
    public static <T> void put(String url, final Object object, final HttpCallBack<T> httpCallBack, final Class clazz, final Type type) {
        put(new ApiRequestSpec("PUT", url), object, httpCallBack, clazz, type);
    }

    static <T> void put(final ApiRequestSpec requestSpec,
                        final Object object,
                        final HttpCallBack<T> httpCallBack,
                        final Class clazz,
                        final Type type) {
        final String operation = operationName(requestSpec);
        DEBUG_LOGGER.stage(operation, "PUT", "ENTER");
        DEBUG_LOGGER.request(operation, "PUT");
        // No try surrounds these steps, so validation or serialization exceptions propagate to the
        // caller rather than becoming a 600 callback failure.
        validateForExecution(requestSpec);
        DEBUG_LOGGER.stage(operation, "PUT", "VALIDATED");
        String jsonData = JsonTricks.getSimpleString(object);
        DEBUG_LOGGER.stage(operation, "PUT", "BODY_SERIALIZED");
        RequestBody reqBody = RequestBody.create(JSON, jsonData);
        Request.Builder requestBuilder = new Request.Builder().url(requestSpec.getUrl()).put(reqBody);
        requestBuilder.addHeader("Content-Type", "application/json; charset=utf-8");
        Request request = applyMetadata(requestBuilder).build();
        DEBUG_LOGGER.stage(operation, "PUT", "REQUEST_BUILT");
        request(request, requestSpec, httpCallBack, clazz,type);

    }

    /**
     * @param url    请求路径
     * @param params 请求参数
     * @param callBack
     * @param clazz
     * @param type
     * @param <T>
     */
    public static <T> void get(String url, final Bundle params, final HttpCallBack<T> callBack, final Class clazz, final Type type) {
        // Query parameters are merged into the URL first, outside any try, so a malformed URL
        // throws from HttpUrl.get to the caller.
        String requestUrl = buildUrlWithParams(params, url);
        get(new ApiRequestSpec("GET", requestUrl), callBack, clazz, type);
    }

    /**
     * Builds a GET whose URL already carries the Bundle's query parameters. When passed to the
     * Request overload of get, only its method and URL are reused.
     */
    static Request buildGetRequest(String url, final Bundle params) {
        return new Request.Builder().url(buildUrlWithParams(params, url)).get().build();
    }

    /**
     * Only the prototype's method and URL are carried into the new spec. Any headers on it are
     * dropped, because the spec overload builds a fresh Request.
     */
    static <T> void get(Request requestPrototype, final HttpCallBack<T> callBack, final Class clazz, final Type type) {
        get(new ApiRequestSpec(
                        requestPrototype.method(),
                        requestPrototype.url().toString()),
                callBack,
                clazz,
                type);
    }

    static <T> void get(final ApiRequestSpec requestSpec,
                        final HttpCallBack<T> callBack,
                        final Class clazz,
                        final Type type) {
        final String operation = operationName(requestSpec);
        DEBUG_LOGGER.stage(operation, "GET", "ENTER");
        DEBUG_LOGGER.request(operation, "GET");
        try {
            validateForExecution(requestSpec);
            DEBUG_LOGGER.stage(operation, "GET", "VALIDATED");
            String url = requestSpec.getUrl();
            Request requestDefault = new Request.Builder()
                    .url(url)
                    .get()
                    .build();
            Request.Builder builder = requestDefault.newBuilder();
            // The region-config endpoint is matched by substring and sent as text/plain. Every
            // other GET declares JSON, even though it has no body.
            if (url.contains("serve-account-region/config")) {
                builder.addHeader("Content-Type", "text/plain");
            } else {
                builder.addHeader("Content-Type", "application/json; charset=utf-8");
            }
            Request request = applyMetadata(builder).build();
            DEBUG_LOGGER.stage(operation, "GET", "REQUEST_BUILT");
            request(request, requestSpec, callBack, clazz, type);
        } catch (Exception e) {
            DEBUG_LOGGER.failure(operation, "GET", 600, e);
            postFailure(operation, "GET", 600, e.getMessage(), callBack);
        }
    }

    /**
     * @param url      请求路径
     * @param params   请求参数
     * @param callBack 完成回调
     * @param clazz
     */
    public static <T> void delet(String url, final Bundle params, final HttpCallBack<T> callBack, final Class clazz, final Type type) {
        String requestUrl = buildUrlWithParams(params, url);
        // Query parameters go into the URL as for GET, since the DELETE is sent without a body.
        delet(new ApiRequestSpec("DELETE", requestUrl), callBack, clazz, type);
    }

    static <T> void delet(final ApiRequestSpec requestSpec,
                          final HttpCallBack<T> callBack,
                          final Class clazz,
                          final Type type) {
        final String operation = operationName(requestSpec);
        DEBUG_LOGGER.stage(operation, "DELETE", "ENTER");
        DEBUG_LOGGER.request(operation, "DELETE");
        // As with put, there is no try here, so a validation exception reaches the caller instead
        // of the callback.
        validateForExecution(requestSpec);
        DEBUG_LOGGER.stage(operation, "DELETE", "VALIDATED");
        Request.Builder builder = new Request.Builder().delete().url(requestSpec.getUrl());
        builder.addHeader("Content-Type", "application/json; charset=utf-8");
        Request request = applyMetadata(builder).build();
        DEBUG_LOGGER.stage(operation, "DELETE", "REQUEST_BUILT");
        request(request, requestSpec, callBack, clazz, type);
    }

    private static <T> void request(final Request request,
                                    final ApiRequestSpec requestSpec,
                                    final HttpCallBack<T> httpCallBack,
                                    final Class clazz,
                                    final Type type) {
        // Checked once more just before the call is created, so a request built earlier must still
        // pass the cleartext policy at the moment it is enqueued.
        validateForExecution(requestSpec);
        final String url = requestSpec.getUrl();
        final String operation = operationName(requestSpec);
        DEBUG_LOGGER.stage(operation, request.method(), "EXECUTION_VALIDATED");
        // Serializes the body for the debug dump before enqueuing. A failure there is only logged
        // and does not stop the call.
        logRequestDetails(operation, request);
        // Reads the static client at this point, so a setTimeOut made between building and sending
        // still applies.
        Call call = client.newCall(request);
        DEBUG_LOGGER.stage(operation, request.method(), "CALL_CREATED");
        // Both callbacks run on an OkHttp worker thread. Every path through them ends by posting
        // to mHandler, except one: a successful non-empty body with a null callback, where nothing
        // is posted.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Transport failures such as connection errors, timeouts and cancellation are
                // reported with code 700 and the IOException's message. When the exception has no
                // message, the localized fallback is used.
                DEBUG_LOGGER.failure(operation, request.method(), 700, e);
                postFailure(operation, request.method(), 700, e.getMessage(), httpCallBack);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    DEBUG_LOGGER.response(operation, request.method(), response.code());
                    // string() consumes and closes the body, so it is read once here and reused
                    // for logging and parsing. A null body becomes "" and is treated like an empty
                    // one.
                    final String body = response.body() == null ? "" : response.body().string();
                    DEBUG_LOGGER.stage(operation, request.method(), "BODY_READ");
                    DEBUG_LOGGER.responseDetails(
                            operation,
                            request.method(),
                            response.code(),
                            RawHeadersFormatter.format(response.headers()),
                            body
                    );
                    Object parsedBody;
                    // isSuccessful means a status from 200 to 299. Anything else, including an
                    // unfollowed 3xx, goes to the else branch below.
                    if (response.isSuccessful()) {
                        if (!TextUtils.isEmpty(body) && httpCallBack != null) {

                            // An explicit Type wins over clazz, which allows generic targets such
                            // as a list of beans. With neither given, the raw string is passed
                            // through as the result.
                            if (type != null) {

                                parsedBody = JsonTricks.getSimpleObject(body, type);
                            } else if (clazz != null) {
                                //数据是javabean的
                                parsedBody = JsonTricks.getSimpleObject(body, clazz);
                            }else {
                                parsedBody =body;
                            }
                            DEBUG_LOGGER.stage(operation, request.method(), "RESPONSE_PARSED");
                            // Parsing happens on the worker thread. Business checks, token storage
                            // and the callback happen on the main thread inside this runnable.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    DEBUG_LOGGER.stage(operation, request.method(), "CALLBACK_DISPATCHED");
                                    try {
                                        // Only BaseResponse results get a business-code check. A
                                        // raw string or another bean goes straight to the token
                                        // and success steps.
                                        if (parsedBody instanceof BaseResponse) {
                                            BaseResponse baseResponse = (BaseResponse) parsedBody;
                                            DEBUG_LOGGER.business(operation, baseResponse.code);
                                            if (!BusinessResponsePolicy.isSuccess(baseResponse.code)) {
                                                String message = BusinessResponsePolicy.messageOrFallback(
                                                        baseResponse.message,
                                                        Application.Companion.getApplication().getString(R.string.request_failed)
                                                );
                                                // This one business code also expires the session
                                                // through SessionExpiryHandler before the failure is
                                                // reported.
                                                if (TextUtils.equals("999.401", baseResponse.code)) {
                                                    SessionExpiryHandler.expireOnce();
                                                }
                                                // Reported with code 200 because the HTTP exchange
                                                // itself succeeded. The message is the server's, or
                                                // the localized request_failed text.
                                                postFailure(operation, request.method(), 200, message, httpCallBack);
                                                return;
                                            }
                                        }
                                        // Token capture applies only to URLs the authentication
                                        // policy marks as token-providing, minus any URL
                                        // containing "notices/user". A found token is stored
                                        // before the success callback runs, so requests issued
                                        // from inside onResponse already carry it.
                                        if (!url.contains("notices/user") && AuthenticationEndpointPolicy.providesToken(url)) {
                                            String token = parsedBody instanceof BaseResponse
                                                    ? AuthenticationBodyTokenPolicy.bearerToken((BaseResponse) parsedBody)
                                                    : null;
                                            DEBUG_LOGGER.token(operation, !TextUtils.isEmpty(token));
                                            if (!TextUtils.isEmpty(token)) {
                                                Task.engine().setUserToken(token);
                                                SessionExpiryHandler.onAuthenticated();
                                            } else if (AuthenticationEndpointPolicy.requiresToken(url)) {
                                                // An authentication response that must carry a token
                                                // but lacks one becomes a 401 failure, and the
                                                // success callback is skipped.
                                                postFailure(operation, request.method(), 401, "no has token", httpCallBack);
                                                return;
                                            }
                                        }
                                        DEBUG_LOGGER.stage(operation, request.method(), "CALLBACK_SUCCESS");
                                        // This cast is unchecked, so nothing is verified here. A
                                        // mismatch between T and what type or clazz produced
                                        // surfaces as a ClassCastException where the callback uses
                                        // the value.
                                        httpCallBack.onResponse((T) parsedBody);
                                    } catch (Exception e) {
                                        // Also catches exceptions thrown by onResponse itself. A
                                        // throwing callback then receives onFailure with the HTTP
                                        // status.
                                        DEBUG_LOGGER.failure(operation, request.method(), response.code(), e);
                                        postFailure(operation, request.method(), response.code(), e.getMessage(), httpCallBack);
                                    }

                                }
                            });
                        } else {
                            // A 2xx reply with an empty body is a failure with a null message,
                            // which postFailure replaces with the localized fallback.
                            if (TextUtils.isEmpty(body)) {
                                postFailure(operation, request.method(), response.code(), null, httpCallBack);
                            }
                        }
                    } else {
                        // The HTTP status code and reason phrase are passed on. An empty reason
                        // phrase falls back to the localized text.
                        postFailure(operation, request.method(), response.code(), response.message(), httpCallBack);
                    }
                } catch (Exception e) {
                    // Covers body reading and parsing errors on the worker thread, which are
                    // reported as 600.
                    DEBUG_LOGGER.failure(operation, request.method(), 600, e);
                    postFailure(operation, request.method(), 600, e.getMessage(), httpCallBack);
                }
            }
        });
        // Logged on the calling thread right after enqueue, so it can appear after log lines from
        // the callback thread.
        DEBUG_LOGGER.stage(operation, request.method(), "ENQUEUED");
    }

    private static <T> void postFailure(final String operation,
                                        final String method,
                                        final int code,
                                        final String message,
                                        final HttpCallBack<T> httpCallBack) {
        // Normalized before posting, so the log line and the callback see the same text.
        final String displayMessage = normalizeFailureMessage(message, localizedFailureFallback());
        // Always posted, even when called from the main thread, so onFailure never runs
        // synchronously inside postFailure.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DEBUG_LOGGER.stage(operation, method, "CALLBACK_FAILURE");
                DEBUG_LOGGER.callbackFailure(operation, method, code, displayMessage);
                // Passing a null cause writes only the summary line with "cause=none". Stack
                // traces were already logged where the exception was caught.
                DEBUG_LOGGER.failure(operation, method, code, null);
                if (httpCallBack != null) {
                    httpCallBack.onFailure(code, displayMessage);
                }
            }
        });
    }

    /**
     * For example, null, "" or "   " yield the fallback, while " timeout " is returned untouched,
     * surrounding spaces included.
     */
    static String normalizeFailureMessage(String message, String localizedFallback) {
        return (message == null || message.trim().isEmpty()) ? localizedFallback : message;
    }

    private static String localizedFailureFallback() {
        // Any exception from looking up the application or the resource falls back to a fixed
        // English message.
        try {
            return Application.Companion.getApplication().getString(R.string.request_failed);
        } catch (Exception ignored) {
            return "Request failed. Please try again.";
        }
    }

    private static String operationName(ApiRequestSpec requestSpec) {
        // The spec's call identifier names the operation in every log line. A missing spec or call
        // logs as GENERAL.
        return requestSpec == null || requestSpec.getCall() == null
                ? "GENERAL"
                : requestSpec.getCall().name();
    }

    /**
     * Writes the body into an okio Buffer to read it as UTF-8 text; multipart file parts are read
     * from disk for this.
     */
    private static void logRequestDetails(String operation, Request request) {
        try {
            String body = "";
            if (request.body() != null) {
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                body = buffer.readUtf8();
            }
            DEBUG_LOGGER.requestDetails(
                    operation,
                    request.method(),
                    request.url().toString(),
                    RawHeadersFormatter.format(request.headers()),
                    body
            );
        } catch (Exception e) {
            // Logged with code 601 only. No callback is posted, and request goes on to enqueue the
            // call.
            DEBUG_LOGGER.failure(operation, request.method(), 601, e);
        }
    }

    static String buildUrlWithParams(Bundle params, String url) {
        // Query values are added through HttpUrl so they are percent-encoded.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        // A null or empty Bundle leaves the URL as HttpUrl normalizes it. Null values are skipped
        // rather than sent as "null".
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                if (value != null) {
                    // Values are converted with String.valueOf and then percent-encoded. For
                    // example, page=2 and q="a b" add the parameters page=2 and q=a%20b after any
                    // already in the URL.
                    builder.addQueryParameter(key, String.valueOf(value));
                }
            }
        }
        return builder.build().toString();
    }


}
