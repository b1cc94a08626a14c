/*
 * Binds activity_web_view, whose ConstraintLayout root holds a progress bar, a retry text, an
 * included title bar, an error-state container and a WebView. inflate builds the layout, and bind
 * fetches these five views by id in order. bind throws a NullPointerException carrying the
 * resource name of the first absent id.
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

/// WebView 界面视图绑定
public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView retryWeb;

  /**
   * This is a nested binding built from the included title bar view, not the view itself.
   */
  @NonNull
  public final TitleBarCommentBinding titleBar;

  @NonNull
  public final LinearLayout webErrorState;

  @NonNull
  public final WebView webView;

  private ActivityWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView retryWeb,
      @NonNull TitleBarCommentBinding titleBar, @NonNull LinearLayout webErrorState,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.retryWeb = retryWeb;
    this.titleBar = titleBar;
    this.webErrorState = webErrorState;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflated root the return value, and the parent only shapes its
    // layout parameters.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error below.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.retry_web;
      TextView retryWeb = ViewBindings.findChildViewById(rootView, id);
      if (retryWeb == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // This binding is built before web_error_state and webView are checked. If either is
      // missing, the nested binding is created and then discarded when the method throws.
      TitleBarCommentBinding binding_titleBar = TitleBarCommentBinding.bind(titleBar);

      id = R.id.web_error_state;
      LinearLayout webErrorState = ViewBindings.findChildViewById(rootView, id);
      if (webErrorState == null) {
        break missingId;
      }

      id = R.id.webView;
      // The field is declared as WebView, so the view under id webView must be a WebView or a
      // subclass. Otherwise the assignment throws ClassCastException.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The arguments follow the constructor's field order, with the nested title-bar binding
      // third.
      return new ActivityWebViewBinding((ConstraintLayout) rootView, progressBar, retryWeb,
          binding_titleBar, webErrorState, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
