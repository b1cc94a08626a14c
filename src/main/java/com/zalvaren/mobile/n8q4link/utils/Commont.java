/*
 * Holds relative endpoint paths for the backend plus two statically cached base addresses, one for
 * the main service and one for app updates. initUrl and initUpDataUrl pick a base (the argument,
 * or the first entry of the engine's list when it is empty), cache it and also store it in
 * Task.engine(). The getters read that engine copy only when their cache is empty, then append the
 * same fixed suffix, so the two results differ only in their base.
 */
package com.zalvaren.mobile.n8q4link.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class Commont {

    public static final String USER_LOGIN = "user/login";

    public static final String USER_REGISTER = "user/register";

    public static final String USER_RESET = "user/reset";

    public static final String CLIENT_DEVICE_USER_ID = "client-device/user-id";

    public static final String CLIENT_DEVICE_ADD = "client-device/add";

    public static final String CLIENT_DEVICE = "client-device";

    public static final String CONFIG = "serve-account-region/config";

    public static final String GLOBALCONFIG = "serve-account-region/global-config";

    public static final String CONNECT = "statistics/user/connect";

    public static final String USER_DIALOG = "notices/user";

    public static final String BILL_USE_ID = "bills/user-id";

    public static final String REGION_CONFIGS = "region-configs";

    public static final String RPGRADEAPP = "version/version-upgrade/android";

    public static final String RPGRADE = "bills/upgrade/remain-time-transfer";

    public static final String ROLLING = "notices/rolling";

    public static String IS_FIRST = "is_first";

    /**
     * This path and PRICE_PACKAGES_REGION already carry a query string, so any extra parameters
     * must be joined with "&", not "?".
     */
    public static final String APP_H5 = "h5-page?clientType=1";

    public static final String APP_H5_TOKEN = "user/token/h5";

    public static final String SWITCH_REGION = "region-configs/switch";

    public static final String SUPPORT_INFO = "price-packages/support-info";

    public static final String PRICE_PACKAGES_REGION = "price-packages/region?region=ego";

    public static final String COUPONS = "coupons";

    public static final String EDIT_PWD = "user/token";

    public static final String LOGIN_ROLLING = "notices/login-rolling";

    public static final String LOGIN_GLOBAL = "notices/login-global";

    public static final String PACKAGE_LINE = "region-configs/size";

    public static String SYMBOL1 = "1";

    public static String SYMBOL2 = "2";

    public static final String SERVE_ACCOUNT = "serve-account-region";

    public static final String VERIFY_SEND = "verify/send";

    public static final String DEVICE_INFO = ":20001/server/api/v2/device/info";

    public static final String SWITCH_OFF = "region-configs/emergency/switch-off";

    public static final String SWITCH_ON = "region-configs/emergency/switch-on";


    /**
     * Shared by every caller; empty until initUrl or the first getBaseBssUrl call fills it.
     */
    private static String BASE_URL;

    public static void initUrl(String baseUrl){
        // Logs the raw argument before any fallback is applied.
        Log.e("initUrl","baseUrl=="+baseUrl);
        // TextUtils.isEmpty treats null and "" alike; an empty engine list makes get(0) throw
        // IndexOutOfBoundsException.
        if(TextUtils.isEmpty(baseUrl)){
            List<String> baseUrlList = Task.engine().getBaseUrlList();
            baseUrl = baseUrlList.get(0);
        }
        BASE_URL = baseUrl;
        // The engine copy is what getBaseBssUrl falls back to when BASE_URL is empty.
        Task.engine().setBaseurl(baseUrl);
    }

    public static String getBaseBssUrl() {
        // With a cached base "X" the result is "X:8432/ego/vpn-bss/"; if the engine also returns
        // null, concatenation yields a string starting with "null".
        if(TextUtils.isEmpty(BASE_URL)){
            BASE_URL = Task.engine().getBaseurl();
        }
        return BASE_URL + ":8432/ego/vpn-bss/";
    }

    /**
     * Kept separately from BASE_URL so update checks can use a different host.
     */
    private static String UPDATE_APP_URL;

    public static void initUpDataUrl(String baseUrl){
        Log.e("initUpDataUrl","baseUrl=="+baseUrl);
        // Same fallback rule as initUrl, but taken from the engine's update list.
        if(TextUtils.isEmpty(baseUrl)){
            List<String> baseUrlList = Task.engine().getUpDateBaseUrlList();
            baseUrl = baseUrlList.get(0);
        }
        UPDATE_APP_URL = baseUrl;
        Task.engine().setUpDateBaseUrl(baseUrl);
    }

    public static String getUpDataAppUrl() {
        if(TextUtils.isEmpty(UPDATE_APP_URL)){
            UPDATE_APP_URL = Task.engine().getUpDateBaseUrl();
        }
        return UPDATE_APP_URL + ":8432/ego/vpn-bss/";
    }
}
