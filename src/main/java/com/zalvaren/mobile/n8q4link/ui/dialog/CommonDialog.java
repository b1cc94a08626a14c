/*
 * Builds a Dialog from the given view with the R.style.dialog theme, then sets its window width,
 * and optionally its height, gravity and animation, through the window's layout params, returning
 * it without showing it.
 */
package com.zalvaren.mobile.n8q4link.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalvaren.mobile.n8q4link.R;

public class CommonDialog {

    public static Dialog createDialog(Context context, View v, int w, int h, int gravity) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(v);
        Window window = dialog.getWindow();
        // Gravity constants such as Gravity.BOTTOM are positive, so passing 0 keeps the theme's
        // placement and skips the animation.
        if(gravity>0){
            window.getAttributes().gravity = gravity;
            window.setWindowAnimations(R.style.mystyle);
        }

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = w;
        // Width is always applied, so MATCH_PARENT (-1) works for w, but the same negative
        // constants passed as h are ignored.
        if(h > 0){
            params.height = h;
        }
        window.setAttributes(params);
        return dialog;
    }
}
