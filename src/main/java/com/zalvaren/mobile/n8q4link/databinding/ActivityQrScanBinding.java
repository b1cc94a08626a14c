/*
 * Binds the activity_qr_scan layout, whose root is a FrameLayout, to its PreviewView and a
 * progress LinearLayout. Both inflate overloads end in bind, which requires both views and throws
 * a NullPointerException naming the first one that is missing.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvaren.mobile.n8q4link.R;

public final class ActivityQrScanBinding implements ViewBinding {
    /**
     * Typed as FrameLayout to match the cast in bind; getRoot returns it unchanged.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final PreviewView previewView;

    @NonNull
    public final LinearLayout progress;

    private ActivityQrScanBinding(@NonNull FrameLayout rootView, @NonNull PreviewView previewView,
            @NonNull LinearLayout progress) {
        this.rootView = rootView;
        this.previewView = previewView;
        this.progress = progress;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityQrScanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityQrScanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the layout itself; the addView below does so when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_qr_scan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityQrScanBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // preview_view is checked before progress, so if both are missing the message names
        // preview_view; id holds the failing lookup when the block is left by break.
        missingId: {
            id = R.id.preview_view;
            PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
            if (previewView == null) {
                break missingId;
            }

            id = R.id.progress;
            LinearLayout progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root passed to bind is not a FrameLayout.
            return new ActivityQrScanBinding((FrameLayout) rootView, previewView, progress);
        }
        // getResourceName turns the stored numeric id into a readable resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
