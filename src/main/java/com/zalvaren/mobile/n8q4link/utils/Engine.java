/*
 * Keeps the app's saved settings in two stores: the default MMKV instance holds the base URL and
 * payment values, and a private SharedPreferences file holds the token, account, page URLs, flags
 * and JSON-encoded URL lists. init must run before any other call, because it assigns both stores.
 * Until then the SharedPreferences accessors fall back to empty strings or false, while the MMKV
 * accessors use mmkv directly. clear wipes the SharedPreferences file but first saves and then
 * writes back the page URLs, protocol and service. The two list getters create and save a
 * two-entry default list whenever nothing usable is stored.
 */
package com.zalvaren.mobile.n8q4link.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Engine {

    /**
     * Keys for both stores: BASEURL, PAYPAL, PAYPAL2 and PAYTYPE go to MMKV, and the rest go to
     * the SharedPreferences file named by name.
     */
    public static final String BASEURL = "BASEURL";
    public static final String GLOBALCONFIG = "GLOBALCONFIG";
    public static final String BASEURLLIST = "BASEURLLIST";
    public static final String UPDATEAPPURLLIST = "UPDATEAPPURLLIST";
    public static final String UPDATEAPPURL = "UPDATEAPPURL";
    public static final String UPDATEURLFLAG = "updateUrlFlag";
    public static final String FORCEUPDATEURLFLAG = "FORCEUPDATEURLFLAG";
    public static final String ACCOUNT = "SP_ACCOUNT";
    public static final String PAYPAL = "PAYPAL";
    public static String PAYPAL2 = "PAYPAL2";
    public static String PAYTYPE = "PAYTYPE";
    public static String OFFICIAL_URL = "OFFICIAL_URL";
    public static String HELPPAGE_URL = "HELPPAGE_URL";
    public static String LINKPAGE_URL = "LINKPAGE_URL";
    public static String SHAREPAGE_URL = "SHAREPAGE_URL";
    public static String PROTOCOL = "PROTOCOL";
    public static String SERVICE = "SERVICE";
    public static final String VPN_INFO = "VPN_INFO";
    public static final String USER_DETAIL = "SP_USER_DETAIL";
    public static final String USER_TOKEN = "SP_USER_TOKEN";

    /**
     * Set only by init, so getContext returns null before the first init call.
     */
    Context mContext;

    /**
     * Name of the private SharedPreferences file opened in init.
     */
    String name = "vpn_sp";
    SharedPreferences mSharedPreferences;

    /**
     * Assigned in init; an MMKV-backed getter or setter called earlier has no instance to use.
     */
    public MMKV mmkv;

    /**
     * Init context
     *
     * @param context context
     */
    public void init(Context context) {
        // mmkv is fetched again on every call, but the SharedPreferences handle is opened only
        // once, so a later init with another context keeps the first preferences handle.
        this.mContext = context;
        this.mmkv = MMKV.defaultMMKV();
        if (mSharedPreferences == null) {
            mSharedPreferences = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }

    /**
     * Get context
     *
     * @return mContext
     */
    public Context getContext() {
        return this.mContext;
    }


    /**
     * The page URL, protocol and service setters use apply, which updates memory at once and
     * writes to disk in the background; each one does nothing before init.
     */
    public void setProtocol(String protocol) {
        if (mSharedPreferences != null)
            mSharedPreferences.edit().putString(PROTOCOL, protocol).apply();
    }

    public String getProtocol() {
        String result = "";
        if (mSharedPreferences != null) result = mSharedPreferences.getString(PROTOCOL, "");
        return result;
    }

    public void setService(String service) {
        if (mSharedPreferences != null)
            mSharedPreferences.edit().putString(SERVICE, service).apply();
    }

    public String getService() {
        String result = "";
        if (mSharedPreferences != null) result = mSharedPreferences.getString(SERVICE, "");
        return result;
    }

    public void setOfficialUrl(String officialUrl) {
        if (mSharedPreferences != null)
            mSharedPreferences.edit().putString(OFFICIAL_URL, officialUrl).apply();
    }

    public String getOfficialUrl() {
        String result = "";
        if (mSharedPreferences != null) result = mSharedPreferences.getString(OFFICIAL_URL, "");
        return result;
    }

    public void setHelpPageUrl(String helpPageUrl) {
        if (mSharedPreferences != null)
            mSharedPreferences.edit().putString(HELPPAGE_URL, helpPageUrl).apply();
    }

    public String getHelpPageUrl() {
        String result = "";
        if (mSharedPreferences != null) result = mSharedPreferences.getString(HELPPAGE_URL, "");
        return result;
    }

    public void setLinkPageUrl(String linkPageUrl) {
        if (mSharedPreferences != null)
            mSharedPreferences.edit().putString(LINKPAGE_URL, linkPageUrl).apply();
    }

    public String getLinkPageUrl() {
        String result = "";
        if (mSharedPreferences != null) result = mSharedPreferences.getString(LINKPAGE_URL, "");
        return result;
    }

    public void setSharePageUrl(String sharePageUrl) {
        if (mSharedPreferences != null)
            mSharedPreferences.edit().putString(SHAREPAGE_URL, sharePageUrl).apply();
    }

    public String getSharePageUrl() {
        String result = "";
        if (mSharedPreferences != null) result = mSharedPreferences.getString(SHAREPAGE_URL, "");
        return result;
    }

    /**
     * MMKV-backed values have no null guard on mmkv and read back as "" when the key was never
     * written.
     */
    public void setPaypal(String paypal) {
        mmkv.encode(PAYPAL, paypal);
    }

    public String getPaypal() {
        return mmkv.decodeString(PAYPAL, "");
    }

    public void setPaypal2(String paypal2) {
        mmkv.encode(PAYPAL2, paypal2);
    }

    public String getPaypal2() {
        return mmkv.decodeString(PAYPAL2, "");
    }

    public void setPayType(String payType) {
        mmkv.encode(PAYTYPE, payType);
    }

    public String getPayType() {
        return mmkv.decodeString(PAYTYPE, "");
    }

    //用户令牌
    public void setUserToken(String token) {
        // Token, account, global config, user info and VPN info use commit, which writes
        // synchronously on the calling thread before returning.
        if (mSharedPreferences != null)
            mSharedPreferences.edit().putString(USER_TOKEN, token).commit();
    }

    public String getUserToken() {
        String token = "";
        if (mSharedPreferences != null) token = mSharedPreferences.getString(USER_TOKEN, "");
        return token;
    }

    //用户登陆账号
    public void setAccount(String account) {
        if (mSharedPreferences != null)
            mSharedPreferences.edit().putString(ACCOUNT, account).commit();
    }

    public String getAccount() {
        String account = "";
        if (mSharedPreferences != null) account = mSharedPreferences.getString(ACCOUNT, "");
        return account;
    }

    public void setGlobalConfig(boolean globalConfig) {
        if (mSharedPreferences != null)
            mSharedPreferences.edit().putBoolean(GLOBALCONFIG, globalConfig).commit();
    }

    public boolean getGlobalConfig() {
        // Returns false both when the value was never set and when init has not run.
        boolean globalConfig = false;
        if (mSharedPreferences != null) {
            globalConfig = mSharedPreferences.getBoolean(GLOBALCONFIG, false);

        }
        return globalConfig;
    }

    public void clear() {

        // Saves the values that must survive the wipe. The MMKV values are also read and written
        // back unchanged, although the SharedPreferences clear does not touch them.
        String paypal = getPaypal();
        String paypal2 = getPaypal2();
        String baseurl = getBaseurl();

        String payType = getPayType();

        String protocol = getProtocol();

        String service = getService();

        String helpPageUrl = getHelpPageUrl();

        String sharePageUrl = getSharePageUrl();

        String officialUrl = getOfficialUrl();

        String linkPageUrl = getLinkPageUrl();


        // Has no null check, so init must have run. Everything not saved above is dropped: token,
        // account, global config, user and VPN info, both URL lists, and the update URL and flags.
        // The next call to a list getter then recreates its defaults.
        mSharedPreferences.edit().clear().commit();
        // The values are restored after commit has finished, so the page URLs, protocol and
        // service reappear in memory at once even though their setters use apply.
        setPaypal(paypal);
        setPaypal2(paypal2);
        setPayType(payType);
        setBaseurl(baseurl);
        setProtocol(protocol);
        setService(service);
        setSharePageUrl(sharePageUrl);
        setLinkPageUrl(linkPageUrl);
        setOfficialUrl(officialUrl);
        setHelpPageUrl(helpPageUrl);
    }

    //用户信息
    public void setUserInfo(String userJson) {
        if (mSharedPreferences != null)
            mSharedPreferences.edit().putString(USER_DETAIL, userJson).commit();
    }

    public String getUserInfo() {
        String userJson = "";
        if (mSharedPreferences != null)
            userJson = mSharedPreferences.getString(USER_DETAIL, "");
        return userJson;
    }


    //VPN信息
    public void setVpnInfo(String vpnJson) {
        if (mSharedPreferences != null)
            mSharedPreferences.edit().putString(VPN_INFO, vpnJson).commit();
    }

    public String getVpnInfo() {
        String vpnJson = "";
        if (mSharedPreferences != null)
            vpnJson = mSharedPreferences.getString(VPN_INFO, "");
        return vpnJson;
    }


    /**
     * base url
     *
     * @param baseurl baseurl
     */
    public void setBaseurl(String baseurl) {
        // Kept in MMKV, so it survives the SharedPreferences clear by itself; clear still writes
        // back the value it read.
        mmkv.encode(BASEURL, baseurl);
    }

    public String getBaseurl() {
        return mmkv.decodeString(BASEURL, "");
    }

    /**
     * 域名列表
     *
     * @param baseUrlList baseurl
     */
    public void setBaseUrlList(List<String> baseUrlList) {
        // A null or empty list is ignored rather than stored, so the previously saved list stays
        // in place.
        if (mSharedPreferences != null && baseUrlList != null && !baseUrlList.isEmpty()) {
            String baseUrl = JsonTricks.getSimpleString(baseUrlList);
            mSharedPreferences.edit().putString(BASEURLLIST, baseUrl).apply();
        }
    }

    public List<String> getBaseUrlList() {
        List<String> urlList = null;
        String baseUrlList = "";
        if (mSharedPreferences != null) {
            baseUrlList = mSharedPreferences.getString(BASEURLLIST, "");
            if (!TextUtils.isEmpty(baseUrlList)) {
                // The anonymous TypeToken subclass keeps the generic List<String> type, so
                // JsonTricks can rebuild the list from the stored JSON.
                Type type = new TypeToken<List<String>>() {
                }.getType();
                urlList = JsonTricks.getSimpleObject(baseUrlList, type);
            }
        }
        // This fallback covers a missing key, preferences not yet opened, and a parse that gives
        // null or an empty list. For example, after clear the stored string is "", so urlList
        // stays null and the two defaults are built and saved; this getter therefore never returns
        // an empty list. Before init the save is skipped, so the defaults are rebuilt on every
        // call.
        if (urlList == null || urlList.isEmpty()) {
            urlList = new ArrayList<>();
            urlList.add("https://proxy2.example");
            urlList.add("https://proxy3.example");
            setBaseUrlList(urlList);
        }
        return urlList;
    }


    /**
     * App更新base url
     *
     * @param upDateBaseUr baseurl
     */
    public void setUpDateBaseUrl(String upDateBaseUr) {
        if (mSharedPreferences != null)
            mSharedPreferences.edit().putString(UPDATEAPPURL, upDateBaseUr).apply();
    }

    /**
     * A single update URL, stored apart from the update URL list; returns "" until it is set.
     */
    public String getUpDateBaseUrl() {
        String url = "";
        if (mSharedPreferences != null)
            url = mSharedPreferences.getString(UPDATEAPPURL, "");
        return url;
    }

    /**
     * Stored as a string under the key "updateUrlFlag"; an empty result means it was never set or
     * init has not run.
     */
    public void setUpDateUrlFlag(String updateUrlFlag) {
        if (mSharedPreferences != null)
            mSharedPreferences.edit().putString(UPDATEURLFLAG, updateUrlFlag).apply();
    }

    public String getUpDateUrlFlag() {
        String url = "";
        if (mSharedPreferences != null)
            url = mSharedPreferences.getString(UPDATEURLFLAG, "");
        return url;
    }

    /**
     * 强制更新标志
     *
     * @param updateUrlFlag updateUrlFlag
     */
    public void setForceUpdateUrlFlag(String updateUrlFlag) {
        // Uses a different key from the plain update flag, so the two flags are set and read
        // independently.
        if (mSharedPreferences != null)
            mSharedPreferences.edit().putString(FORCEUPDATEURLFLAG, updateUrlFlag).apply();
    }

    public String getForceUpdateUrlFlag() {
        String url = "";
        if (mSharedPreferences != null)
            url = mSharedPreferences.getString(FORCEUPDATEURLFLAG, "");
        return url;
    }

    /**
     * 更新域名列表
     *
     * @param upDateBaseUrlList baseurl
     */
    public void setUpDateBaseUrlList(List<String> upDateBaseUrlList) {
        // Same rules as setBaseUrlList but under its own key, so the two lists never overwrite
        // each other.
        if (mSharedPreferences != null && upDateBaseUrlList != null && !upDateBaseUrlList.isEmpty()) {
            String baseUrl = JsonTricks.getSimpleString(upDateBaseUrlList);
            mSharedPreferences.edit().putString(UPDATEAPPURLLIST, baseUrl).apply();
        }
    }

    public List<String> getUpDateBaseUrlList() {
        List<String> urlList = null;
        String baseUrlList = "";
        if (mSharedPreferences != null) {
            baseUrlList = mSharedPreferences.getString(UPDATEAPPURLLIST, "");
            if (!TextUtils.isEmpty(baseUrlList)) {
                Type type = new TypeToken<List<String>>() {
                }.getType();
                urlList = JsonTricks.getSimpleObject(baseUrlList, type);
            }
        }
        // Same fallback as getBaseUrlList with a different default pair, saved through
        // setUpDateBaseUrlList so a later read finds it stored.
        if (urlList == null || urlList.isEmpty()) {
            urlList = new ArrayList<>();
            urlList.add("https://api.example");
            urlList.add("https://proxy4.example");
            setUpDateBaseUrlList(urlList);
        }
        return urlList;
    }

}
