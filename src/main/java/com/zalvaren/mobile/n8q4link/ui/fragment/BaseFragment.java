/*
 * Base fragment that stores its host activity in onAttach and reuses one progress AlertDialog
 * built from it. onAttach must run before showProgress, because the builder needs mActivity, and
 * onDestroy dismisses the dialog.
 */
package com.zalvaren.mobile.n8q4link.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.zalvaren.mobile.n8q4link.R;

public abstract class BaseFragment extends Fragment {

    Activity mActivity;

    AlertDialog progress;
    AlertDialog.Builder builder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the attached context is not an Activity.
        this.mActivity = (Activity) context;
    }

    /**
     * 显示进度条dialog
     */
    public void showProgress() {
        // The dialog is built once on the first call and reused afterwards.
        if (builder == null || progress == null) {
            builder = new AlertDialog.Builder(mActivity, R.style.DialogProgress);
            builder.setView(R.layout.view_progress_bar);
            progress = builder.create();
            progress.setCanceledOnTouchOutside(false);
        }
        // Dismissing first means a second call while visible re-shows the same dialog instead of
        // stacking another.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        progress.show();
    }

    /**
     * 取消进度条dialog
     */
    public void dismissProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // A dialog still showing would outlive the activity's window.
        dismissProgress();
        super.onDestroy();
    }
}
