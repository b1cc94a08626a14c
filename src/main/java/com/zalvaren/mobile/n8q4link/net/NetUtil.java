/*
 * Catalogue and dispatcher for the app's HTTP calls. Each public method builds a body object or a
 * query Bundle, picks an ApiCall, turns it into an ApiRequestSpec with requestSpec, and passes it
 * to execute, which routes it by HTTP method to OkhttpUtil along with the caller's HttpCallBack.
 * requestSpec resolves the base URL from ApiCall.base, reading the BSS and update hosts from
 * Commont. It builds node-health URLs from a host supplied at runtime so that they pass
 * CleartextRequestPolicy. Several calls choose between two endpoints using state read from
 * Task.engine().
 */
package com.zalvaren.mobile.n8q4link.net;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.zalvaren.mobile.n8q4link.bean.requestBean.AddDeviceAction;
import com.zalvaren.mobile.n8q4link.bean.requestBean.ConnectionStatisticsAction;
import com.zalvaren.mobile.n8q4link.bean.requestBean.LoginAction;
import com.zalvaren.mobile.n8q4link.bean.requestBean.RegisterAction;
import com.zalvaren.mobile.n8q4link.bean.requestBean.ResetPasswordAction;
import com.zalvaren.mobile.n8q4link.bean.responseBean.BaseResponse;
import com.zalvaren.mobile.n8q4link.bean.responseBean.BuyRegionBean;
import com.zalvaren.mobile.n8q4link.bean.responseBean.BuySupportBean;
import com.zalvaren.mobile.n8q4link.bean.responseBean.Coupon;
import com.zalvaren.mobile.n8q4link.bean.responseBean.DeviceInfo;
import com.zalvaren.mobile.n8q4link.bean.responseBean.GetDevice;
import com.zalvaren.mobile.n8q4link.bean.responseBean.H5Data;
import com.zalvaren.mobile.n8q4link.bean.responseBean.HistoryOrder;
import com.zalvaren.mobile.n8q4link.bean.responseBean.Rolling;
import com.zalvaren.mobile.n8q4link.bean.responseBean.SwitchLine;
import com.zalvaren.mobile.n8q4link.bean.responseBean.UpDataApp;
import com.zalvaren.mobile.n8q4link.bean.responseBean.UserBean;
import com.zalvaren.mobile.n8q4link.bean.responseBean.VpnConnMessage;
import com.zalvaren.mobile.n8q4link.inter.HttpCallBack;
import com.zalvaren.mobile.n8q4link.utils.Commont;
import com.zalvaren.mobile.n8q4link.utils.Task;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class NetUtil {

    /**
     * Each constant pairs an HTTP method with a path relative to its base, and the two-argument
     * form defaults to Base.BSS. Every constant uses GET, POST, PUT or DELETE, the four methods
     * that execute accepts. Some paths carry a fixed query string, such as GET_PACKAGES and
     * GET_H5_PAGE.
     */
    enum ApiCall {
        SEND_EMAIL_CODE("GET", "verify/send"),
        REGISTER("POST", "user/register"),
        RESET_PASSWORD("PUT", "user/reset"),
        LOGIN("POST", "user/login"),
        ADD_DEVICE("POST", "client-device/add"),
        UNBIND_DEVICE("DELETE", "client-device"),
        GET_BOUND_DEVICES("GET", "client-device/user-id"),
        GET_PACKAGES("GET", "price-packages/region?region=ego"),
        GET_COUPONS("GET", "coupons"),
        SWITCH_REGION("PUT", "region-configs/switch"),
        GET_HISTORY_ORDERS("GET", "bills/user-id"),
        GET_VPN_ACCOUNT("GET", "serve-account-region"),
        GET_CONFIG("GET", "serve-account-region/config"),
        GET_GLOBAL_CONFIG("GET", "serve-account-region/global-config"),
        NODE_HEALTH("POST", ":20001/server/api/v2/device/info", Base.NODE),
        GET_SUPPORT_INFO("GET", "price-packages/support-info"),
        GET_PACKAGE_LINES("GET", "region-configs/size"),
        EDIT_PASSWORD("PUT", "user/token"),
        GET_ROLLING("GET", "notices/rolling"),
        GET_LOGIN_ROLLING("GET", "notices/login-rolling"),
        GET_USER_DIALOG("GET", "notices/user"),
        GET_LOGIN_DIALOG("GET", "notices/login-global"),
        UPGRADE("GET", "bills/upgrade/remain-time-transfer"),
        GET_UPDATE("GET", "version/version-upgrade/android", Base.UPDATE),
        GET_H5_PAGE("GET", "h5-page?clientType=1"),
        GET_NEW_ALL_LINES("GET", "region-configs"),
        SWITCH_OFF("PUT", "region-configs/emergency/switch-off"),
        SWITCH_ON("PUT", "region-configs/emergency/switch-on"),
        CONNECT_STATISTICS("POST", "statistics/user/connect"),
        GET_H5_TOKEN("GET", "user/token/h5");

        final String method;
        final String path;
        final Base base;

        ApiCall(String method, String path) {
            this(method, path, Base.BSS);
        }

        ApiCall(String method, String path, Base base) {
            this.method = method;
            this.path = path;
            this.base = base;
        }
    }

    /**
     * Selects where requestSpec takes the host from: Commont for BSS and UPDATE, and the caller's
     * runtime host for NODE.
     */
    private enum Base {
        BSS,
        UPDATE,
        NODE
    }

    /**
     * Resolves an ApiCall into a full URL and a purpose. Non-node calls come back with a null
     * runtime host.
     */
    static ApiRequestSpec requestSpec(ApiCall call, Bundle param, String runtimeNodeHost) {
        String base;
        RequestPurpose purpose;
        switch (call.base) {
            case BSS:
                // The path is appended to the base string as is, so SEND_EMAIL_CODE yields
                // getBaseBssUrl() followed directly by "verify/send"; any separating slash must
                // already end the base.
                base = Commont.getBaseBssUrl();
                purpose = RequestPurpose.BSS;
                break;
            case UPDATE:
                base = Commont.getUpDataAppUrl();
                // Update calls share the BSS purpose; only node calls get NODE_HEALTH.
                purpose = RequestPurpose.BSS;
                break;
            case NODE:
                // A null or empty host fails fast, before any request is made; deviceInfo reaches
                // this path when nodeIp is empty.
                if (TextUtils.isEmpty(runtimeNodeHost)) {
                    throw new IllegalArgumentException("nodeHost is required");
                }
                HttpUrl nodeUrl = new HttpUrl.Builder()
                        .scheme("http")
                        .host(runtimeNodeHost)
                        .port(CleartextRequestPolicy.NODE_HEALTH_PORT)
                        .addPathSegments("server/api/v2/device/info")
                        .build();
                return new ApiRequestSpec(call, call.method, nodeUrl.toString(),
                        RequestPurpose.NODE_HEALTH, runtimeNodeHost);
            default:
                base = Commont.getBaseBssUrl();
                purpose = RequestPurpose.BSS;
        }
        // The Bundle, which may be null, goes to OkhttpUtil.buildUrlWithParams together with the
        // joined base and path.
        String url = OkhttpUtil.buildUrlWithParams(param, base + call.path);
        return new ApiRequestSpec(call, call.method, url, purpose, null);
    }

    /**
     * Both short overloads pass a null host, so they only work for calls whose base is not NODE.
     */
    private static ApiRequestSpec requestSpec(ApiCall call) {
        return requestSpec(call, null, null);
    }

    private static ApiRequestSpec requestSpec(ApiCall call, Bundle param) {
        return requestSpec(call, param, null);
    }

    /**
     * Dispatches on the spec's method string. Only POST and PUT forward jsonParam, and the GET and
     * DELETE callers pass null. Callers give either a raw Class or a reflective Type built with
     * TypeToken, which keeps generic arguments such as the list type in
     * BaseResponse<ArrayList<GetDevice>> that a Class cannot carry. getConfig and connect give
     * neither.
     */
    @SuppressWarnings("unchecked")
    private static <T> void execute(ApiRequestSpec request, @Nullable Object jsonParam,
                                    HttpCallBack<T> httpCallBack, @Nullable Class<?> responseType,
                                    @Nullable Type responseBeanType) {
        switch (request.getMethod()) {
            case "GET":
                OkhttpUtil.get(request, httpCallBack, responseType, responseBeanType);
                break;
            case "POST":
                OkhttpUtil.post(request, jsonParam, httpCallBack, responseType, responseBeanType);
                break;
            case "PUT":
                OkhttpUtil.put(request, jsonParam, httpCallBack, responseType, responseBeanType);
                break;
            case "DELETE":
                OkhttpUtil.delet(request, httpCallBack, responseType, responseBeanType);
                break;
            default:
                throw new IllegalArgumentException("Unsupported HTTP method");
        }
    }

    public static <T> void sendEmailCode(String mailAddress, HttpCallBack<T> httpCallBack) {
        // The reply is parsed as BaseResponse<Object>, since only its envelope matters.
        execute(emailVerificationRequest(mailAddress), null, httpCallBack, null,
                new TypeToken<BaseResponse<Object>>() {
                }.getType());
    }

    /**
     * Builds the spec without sending it. The address travels as a query parameter because the
     * call is a GET.
     */
    static ApiRequestSpec emailVerificationRequest(String mailAddress) {
        Bundle param = new Bundle();
        param.putString("mailAddress", mailAddress);
        return requestSpec(ApiCall.SEND_EMAIL_CODE, param);
    }

    public static <T> void register(String loginName,
                                    String VerificationCode,
                                    String password,
                                    String inviteCode,
                                    HttpCallBack<T> httpCallBack) {
        // TextUtils.isEmpty treats null as empty, so a missing invite code is sent as "". The
        // fixed "1" and "" arguments are always the same.
        RegisterAction registerAction = new RegisterAction(loginName, password, VerificationCode, TextUtils.isEmpty(inviteCode) ? "" : inviteCode, "1", "");
        execute(requestSpec(ApiCall.REGISTER), registerAction, httpCallBack, null,
                new TypeToken<BaseResponse<UserBean>>() {
                }.getType());
    }

    public static <T> void resetPassword(String mailAddress,
                                         String VerificationCode,
                                         String password,
                                         HttpCallBack<T> httpCallBack) {
        ResetPasswordAction resetPasswordAction = new ResetPasswordAction(mailAddress, VerificationCode, password);
        // The raw BaseResponse class is passed, so no generic payload type is supplied.
        execute(requestSpec(ApiCall.RESET_PASSWORD), resetPasswordAction,
                httpCallBack, BaseResponse.class, null);
    }

    public static <T> void login(String useCode,
                                 String TurnToUrl,
                                 String account,
                                 String password,
                                 String emailCode,
                                 HttpCallBack<T> httpCallBack) {
        // The email code decides the mode. With a null or empty emailCode the password is sent
        // with a blank code and "1"; otherwise the password is blanked and the code is sent with
        // "0". For example, emailCode "483920" sends "" as the password.
        boolean passwordLogin = TextUtils.isEmpty(emailCode);
        LoginAction loginAction = new LoginAction(account,
                passwordLogin ? password : "",
                passwordLogin ? "" : emailCode,
                passwordLogin ? "1" : "0",
                TextUtils.isEmpty(useCode) ? "" : useCode,
                "1",
                TextUtils.isEmpty(TurnToUrl) ? "" : TurnToUrl);
        execute(requestSpec(ApiCall.LOGIN), loginAction, httpCallBack, null,
                new TypeToken<BaseResponse<UserBean>>() {
                }.getType());
    }

    public static <T> void addDeviceId(HttpCallBack<T> httpCallBack) {
        AddDeviceAction addDeviceAction = new AddDeviceAction();
        // The device identity is read from OkhttpUtil's static fields at the moment of the call.
        addDeviceAction.setDeviceId(OkhttpUtil.deviceID);
        addDeviceAction.setDeviceName(OkhttpUtil.deviceName);
        execute(requestSpec(ApiCall.ADD_DEVICE), addDeviceAction,
                httpCallBack, BaseResponse.class, null);
    }

    public static <T> void unbindDevice(String deviceId, HttpCallBack<T> httpCallBack) {
        Bundle param = new Bundle();
        // The id goes in the query because DELETE carries no body here.
        param.putString("clientDeviceId", deviceId);
        execute(requestSpec(ApiCall.UNBIND_DEVICE, param),
                null, httpCallBack, BaseResponse.class, null);

    }

    public static <T> void getBindDevice(HttpCallBack<T> httpCallBack) {
        execute(requestSpec(ApiCall.GET_BOUND_DEVICES), null, httpCallBack, null,
                new TypeToken<BaseResponse<ArrayList<GetDevice>>>() {
                }.getType());
    }


    public static <T> void getCombo(HttpCallBack<T> httpCallBack) {
        execute(requestSpec(ApiCall.GET_PACKAGES), null, httpCallBack, null,
                new TypeToken<BaseResponse<ArrayList<BuyRegionBean>>>() {
                }.getType());
    }


    public static void getCoupons(HttpCallBack<BaseResponse<ArrayList<Coupon>>> httpCallBack) {
        execute(requestSpec(ApiCall.GET_COUPONS), null, httpCallBack, null,
                new TypeToken<BaseResponse<ArrayList<Coupon>>>() {
                }.getType());
    }

    public static <T> void swichLine(String mgId, HttpCallBack<T> httpCallBack) {
        Bundle param = new Bundle();
        param.putString("newRegionConfigId", mgId);
        // A PUT with an empty-string body; the target region id travels only in the query.
        execute(requestSpec(ApiCall.SWITCH_REGION, param), "",
                httpCallBack, BaseResponse.class, null);
    }


    public static void getHistoryOrder(HttpCallBack<BaseResponse<ArrayList<HistoryOrder>>> httpCallBack) {
        execute(requestSpec(ApiCall.GET_HISTORY_ORDERS), null, httpCallBack, null,
                new TypeToken<BaseResponse<ArrayList<HistoryOrder>>>() {
                }.getType());
    }

    public static <T> void getVpnMessage(HttpCallBack<T> httpCallBack) {
        execute(requestSpec(ApiCall.GET_VPN_ACCOUNT), null, httpCallBack, null,
                new TypeToken<BaseResponse<VpnConnMessage>>() {
                }.getType());
    }

    public static <T> void getConfig(HttpCallBack<T> httpCallBack) {
        // The engine's global-config flag picks the endpoint, and no response type is passed for
        // either one.
        execute(requestSpec(Task.engine().getGlobalConfig()
                        ? ApiCall.GET_GLOBAL_CONFIG
                        : ApiCall.GET_CONFIG),
                null, httpCallBack, null, null);
    }

    /**
     * This is the only call that uses the node base. The account and password go in the POST body
     * map, and nodeIp becomes the host of a plain-HTTP URL. The reply is parsed into
     * DeviceInfo.class rather than a BaseResponse envelope.
     */
    public static <T> void deviceInfo(VpnConnMessage.ServeAccountDTOBean.NodeAccountDTOBean nodeBean, HttpCallBack<T> httpCallBack) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("id", nodeBean.account);
        hashMap.put("password", nodeBean.password);
        execute(requestSpec(ApiCall.NODE_HEALTH, null, nodeBean.nodeIp),
                hashMap, httpCallBack, DeviceInfo.class, null);
    }

    public static <T> void getSupportInfo(String size, HttpCallBack<T> httpCallBack) {
        Bundle param = new Bundle();
        param.putString("size", size);
        execute(requestSpec(ApiCall.GET_SUPPORT_INFO, param), null, httpCallBack, null,
                new TypeToken<BaseResponse<BuySupportBean>>() {
                }.getType());
    }

    public static void getPackageLine(String size, HttpCallBack<BaseResponse<ArrayList<SwitchLine>>> httpCallBack) {
        Bundle param = new Bundle();
        param.putString("size", size);
        execute(requestSpec(ApiCall.GET_PACKAGE_LINES, param), null, httpCallBack, null,
                new TypeToken<BaseResponse<ArrayList<SwitchLine>>>() {
                }.getType());
    }


    public static void editPwd(String password, HttpCallBack<BaseResponse<UserBean>> httpCallBack) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("password", password);
        execute(requestSpec(ApiCall.EDIT_PASSWORD), hashMap, httpCallBack, null,
                new TypeToken<BaseResponse<UserBean>>() {
                }.getType());

    }

    public static void rolling(HttpCallBack<BaseResponse<List<Rolling>>> httpCallBack) {
        // A null or empty user token selects the login-screen variant, so the result depends on
        // the login state at the time of the call.
        execute(requestSpec(TextUtils.isEmpty(Task.engine().getUserToken())
                        ? ApiCall.GET_LOGIN_ROLLING
                        : ApiCall.GET_ROLLING),
                null, httpCallBack, null,
                new TypeToken<BaseResponse<List<Rolling>>>() {
                }.getType());
    }

    public static void getDialog(HttpCallBack<BaseResponse<List<Rolling>>> httpCallBack) {
        // The same token check as rolling decides between the login and user dialog endpoints.
        execute(requestSpec(TextUtils.isEmpty(Task.engine().getUserToken())
                        ? ApiCall.GET_LOGIN_DIALOG
                        : ApiCall.GET_USER_DIALOG),
                null, httpCallBack, null,
                new TypeToken<BaseResponse<List<Rolling>>>() {
                }.getType());
    }

    public static void upgrade(int packageId, HttpCallBack<BaseResponse<Integer>> httpCallBack) {
        Bundle param = new Bundle();
        // The id is sent as its decimal text, so 12 becomes "12".
        param.putString("pricePackageId", packageId + "");
        execute(requestSpec(ApiCall.UPGRADE, param), null, httpCallBack, null,
                new TypeToken<BaseResponse<Integer>>() {
                }.getType());
    }

    public static <T> void getUpDataApp(HttpCallBack<T> httpCallBack) {
        // This is the only call resolved against the update base from Commont.getUpDataAppUrl().
        execute(requestSpec(ApiCall.GET_UPDATE), null, httpCallBack, null,
                new TypeToken<BaseResponse<UpDataApp>>() {
                }.getType());
    }

    public static <T> void getH5Url(HttpCallBack<T> httpCallBack) {
        execute(requestSpec(ApiCall.GET_H5_PAGE), null, httpCallBack, null,
                new TypeToken<BaseResponse<List<H5Data>>>() {
                }.getType());
    }

    public static void getNewAllLines(boolean emergency,HttpCallBack<BaseResponse<ArrayList<SwitchLine>>> httpCallBack) {
        Bundle param = new Bundle();
        // The boolean is sent as "true" or "false".
        param.putString("switchable", emergency + "");
        execute(requestSpec(ApiCall.GET_NEW_ALL_LINES, param),
                null, httpCallBack, null,
                new TypeToken<BaseResponse<ArrayList<SwitchLine>>>() {
                }.getType());

    }

    public static <T> void swichOff(HttpCallBack<T> httpCallBack) {
        // A PUT with an empty body; the reply payload is a single SwitchLine.
        execute(requestSpec(ApiCall.SWITCH_OFF), "", httpCallBack, null,
                new TypeToken<BaseResponse<SwitchLine>>() {
                }.getType());
    }

    public static <T> void swichOn(String newLine, HttpCallBack<T> httpCallBack) {
        Bundle param = new Bundle();
        param.putString("newRegionConfigId", newLine);
        // The chosen region id goes in the query, with an empty body, just as in swichLine.
        execute(requestSpec(ApiCall.SWITCH_ON, param), "", httpCallBack, null,
                new TypeToken<BaseResponse<SwitchLine>>() {
                }.getType());
    }


    public static <T> void connect(ConnectionStatisticsAction connectionStatisticsAction,
                                   HttpCallBack<T> httpCallBack) {
        // The action object is posted as the body, and no response type is supplied.
        execute(requestSpec(ApiCall.CONNECT_STATISTICS),
                connectionStatisticsAction, httpCallBack, null, null);
    }

    public static <T> void getH5Token(HttpCallBack<T> httpCallBack) {
        // The payload is parsed as a plain String inside the BaseResponse envelope.
        execute(requestSpec(ApiCall.GET_H5_TOKEN),
                null, httpCallBack, null,
                new TypeToken<BaseResponse<String>>() {
                }.getType());
    }

}
