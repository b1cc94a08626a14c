/*
 * Stands in for the Xinstall SDK's wake-up callback (com.xinstall.listener.XWakeUpAdapter).
 * Declared in Java so that Kotlin overrides may take the data as XAppData or XAppData?.
 */
package com.xinstall.listener;

import com.xinstall.model.XAppData;

public abstract class XWakeUpAdapter {

    public XWakeUpAdapter() {
    }

    public abstract void onWakeUp(XAppData appData);
}
