/*
 * Stands in for the aliya runtime-permission helper (com.aliya.permission.PermissionManager),
 * which is not served. It checks the permissions, asks the system for the missing ones through
 * the activity's result registry and answers the callback once.
 */
package com.aliya.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class PermissionManager {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private PermissionManager() {
    }

    public static void request(Activity activity, PermissionCallback callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted(true);
            return;
        }
        if (!(activity instanceof ComponentActivity)) {
            throw new IllegalArgumentException("a ComponentActivity is needed to ask for permissions");
        }
        ComponentActivity host = (ComponentActivity) activity;
        // Registered without a lifecycle owner, so it may be done at any time; it is removed again
        // once the answer has come.
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = host.getActivityResultRegistry().register(
                "com.aliya.permission#" + NEXT_KEY.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    launcher[0].unregister();
                    deliver(host, callback, missing, result);
                });
        launcher[0].launch(missing.toArray(new String[0]));
    }

    private static void deliver(Activity activity, PermissionCallback callback, List<String> asked,
                                Map<String, Boolean> result) {
        List<String> denied = new ArrayList<>();
        List<String> neverAsk = new ArrayList<>();
        for (String permission : asked) {
            if (!Boolean.TRUE.equals(result.get(permission))) {
                denied.add(permission);
                // After a refusal the system offers a rationale unless "don't ask again" was set.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    neverAsk.add(permission);
                }
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(false);
        } else {
            callback.onDenied(denied, neverAsk);
        }
    }
}
