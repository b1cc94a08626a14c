/*
 * Stands in for the aliya permission helper's callback (com.aliya.permission.PermissionCallback).
 */
package com.aliya.permission;

import java.util.List;

public interface PermissionCallback {

    /**
     * @param isAlready true when every permission was held before asking, so no dialog was shown
     */
    void onGranted(boolean isAlready);

    /**
     * @param deniedPermissions   the permissions not granted
     * @param neverAskPermissions those of them the system will not ask for again
     */
    void onDenied(List<String> deniedPermissions, List<String> neverAskPermissions);
}
