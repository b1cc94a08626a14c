/*
 * Stands in for the Xinstall install-attribution SDK (com.xinstall.XInstall), which is not served.
 * There is no attribution service here: an install query is answered with empty data and a wake-up
 * is not reported (no link opens the app here), unless a test has set the install data with
 * setInstallData. Answers arrive on the main thread, as the SDK's callbacks do.
 */
package com.xinstall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xinstall.listener.XInstallAdapter;
import com.xinstall.listener.XWakeUpAdapter;
import com.xinstall.model.XAppData;

public final class XInstall {

    private static final String TAG = "XInstall";

    private static Context appContext;
    private static XAppData installData;

    private XInstall() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void getInstallParam(XInstallAdapter adapter) {
        final XAppData data = installData != null ? installData : new XAppData();
        new Handler(Looper.getMainLooper()).post(() -> adapter.onInstall(data));
    }

    /** Reports the wake-up data of the link that opened the activity: none here, so the adapter is not called. */
    public static void getWakeUpParam(Activity activity, Intent intent, XWakeUpAdapter adapter) {
        Log.i(TAG, "no wake-up link for " + activity.getClass().getSimpleName());
    }

    public static void reportRegister() {
        Log.i(TAG, "register reported" + (appContext == null ? " before init" : ""));
    }

    /** For tests: the attribution data the next install queries receive (null for none). */
    public static void setInstallData(XAppData data) {
        installData = data;
    }
}
