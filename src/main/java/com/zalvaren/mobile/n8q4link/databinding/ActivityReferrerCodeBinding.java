/*
 * Binds the activity_referrer_code layout to a ProgressBar, an error-state LinearLayout with a
 * retry TextView, a nested title-bar binding and a WebView. Both inflate overloads inflate the
 * layout and hand the root to bind. bind checks all five views in declaration order and only then
 * builds an instance, so every public field is non-null. Any missing view ends in a
 * NullPointerException naming that view's resource.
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

public final class ActivityReferrerCodeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LinearLayout referrerErrorState;

    @NonNull
    public final TextView retryReferrer;

    /**
     * Holds the TitleBarCommentBinding that bind builds from the view with id title_bar.
     */
    @NonNull
    public final TitleBarCommentBinding titleBar;

    @NonNull
    public final WebView webView;

    private ActivityReferrerCodeBinding(@NonNull ConstraintLayout rootView,
            @NonNull ProgressBar progressBar, @NonNull LinearLayout referrerErrorState,
            @NonNull TextView retryReferrer, @NonNull TitleBarCommentBinding titleBar,
            @NonNull WebView webView) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.referrerErrorState = referrerErrorState;
        this.retryReferrer = retryReferrer;
        this.titleBar = titleBar;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityReferrerCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityReferrerCodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; attachment happens through the addView below,
        // and only when requested.
        View root = inflater.inflate(R.layout.activity_referrer_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityReferrerCodeBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is updated before each of the five lookups, so a break leaves the id of the first
        // missing view for the message after this block.
        missingId: {
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.referrer_error_state;
            LinearLayout referrerErrorState = ViewBindings.findChildViewById(rootView, id);
            if (referrerErrorState == null) {
                break missingId;
            }

            id = R.id.retry_referrer;
            TextView retryReferrer = ViewBindings.findChildViewById(rootView, id);
            if (retryReferrer == null) {
                break missingId;
            }

            // This layout's title bar is looked up under title_bar, not the titleBar id used in
            // the other bindings, so renaming the id in the layout means changing this lookup.
            id = R.id.title_bar;
            View titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            // Runs only after the null check, so the nested binding always gets a real view.
            TitleBarCommentBinding binding_titleBar = TitleBarCommentBinding.bind(titleBar);

            id = R.id.webView;
            // Looked up last; if only the WebView is missing, the message names webView after the
            // other four checks have passed.
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root passed to bind is not a
            // ConstraintLayout.
            return new ActivityReferrerCodeBinding((ConstraintLayout) rootView, progressBar,
                    referrerErrorState, retryReferrer, binding_titleBar, webView);
        }
        // getResourceName gives the readable name of the missing view's id for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
