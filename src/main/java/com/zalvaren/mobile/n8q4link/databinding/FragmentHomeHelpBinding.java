/*
 * Holds typed references to the help screen's views: a ConstraintLayout root with an error panel,
 * a progress bar, retry text, an included title bar and a WebView. Both inflate overloads build
 * the layout and pass its root to bind. bind resolves the children in a fixed order and throws at
 * the first missing one, so a returned binding always has every field set.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvaren.mobile.n8q4link.R;

public final class FragmentHomeHelpBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout helpErrorState;

    @NonNull
    public final ProgressBar progressbar;

    @NonNull
    public final TextView retryHelp;

    @NonNull
    public final TitleBarCommentBinding titleBar;

    @NonNull
    public final WebView webView;

    private FragmentHomeHelpBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout helpErrorState, @NonNull ProgressBar progressbar,
            @NonNull TextView retryHelp, @NonNull TitleBarCommentBinding titleBar,
            @NonNull WebView webView) {
        this.rootView = rootView;
        this.helpErrorState = helpErrorState;
        this.progressbar = progressbar;
        this.retryHelp = retryHelp;
        this.titleBar = titleBar;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeHelpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeHelpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so it returns the layout root rather than parent. Attaching
        // happens through addView only, so attachToParent set to true with a null parent throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.fragment_home_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeHelpBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // A failed lookup breaks out of this labeled block, which skips the constructor and
        // reaches the throw with id still holding the missing view's id.
        missingId: {
            id = R.id.help_error_state;
            LinearLayout helpErrorState = ViewBindings.findChildViewById(rootView, id);
            if (helpErrorState == null) {
                break missingId;
            }

            id = R.id.progressbar;
            ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
            if (progressbar == null) {
                break missingId;
            }

            id = R.id.retry_help;
            TextView retryHelp = ViewBindings.findChildViewById(rootView, id);
            if (retryHelp == null) {
                break missingId;
            }

            id = R.id.title_bar;
            View titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            // The included title bar is found as a plain View and wrapped in its own binding,
            // which resolves the title bar's inner views.
            TitleBarCommentBinding binding_titleBar = TitleBarCommentBinding.bind(titleBar);

            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; any other root class
            // throws ClassCastException instead of the missing-view error.
            return new FragmentHomeHelpBinding((ConstraintLayout) rootView, helpErrorState,
                    progressbar, retryHelp, binding_titleBar, webView);
        }
        // Example: if retry_help is absent, id was last set to R.id.retry_help, so the message
        // names it in the form package:id/retry_help. The webView and title_bar lookups after it
        // never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
