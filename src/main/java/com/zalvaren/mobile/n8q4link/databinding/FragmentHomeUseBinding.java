/*
 * Binds the usage screen layout, a LinearLayout root holding a progress bar and a WebView, to
 * typed fields. Both inflate overloads inflate the layout and hand the root to bind. bind resolves
 * progressBar and then webView, and throws naming the first one that is absent.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvaren.mobile.n8q4link.R;

public final class FragmentHomeUseBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final WebView webView;

    private FragmentHomeUseBinding(@NonNull LinearLayout rootView,
            @NonNull ProgressBar progressBar, @NonNull WebView webView) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeUseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeUseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches. Attaching happens through addView only when attachToParent
        // is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_home_use, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeUseBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            // Lookup order decides which id is reported: if both views are missing, only
            // progress_bar's id is named.
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The cast assumes the root is a LinearLayout; any other root class throws
            // ClassCastException.
            return new FragmentHomeUseBinding((LinearLayout) rootView, progressBar, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
