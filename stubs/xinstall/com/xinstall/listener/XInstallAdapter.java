/*
 * Stands in for the Xinstall SDK's install-parameter callback (com.xinstall.listener
 * .XInstallAdapter). com.xinstall.XInstall#getInstallParam answers it on the main thread.
 */
package com.xinstall.listener;

import com.xinstall.model.XAppData;

public abstract class XInstallAdapter {

    public XInstallAdapter() {
    }

    public abstract void onInstall(XAppData appData);
}
