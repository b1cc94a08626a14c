/*
 * Holds typed references to the activity_my_account views: the change-password text and the nested
 * title bar binding. Either inflate overload inflates the layout without attaching, adds the root
 * to the parent only on request, then calls bind. bind checks change_password first and title_bar
 * second, and throws on the first one missing.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvaren.mobile.n8q4link.R;

/**
 * Binding for activity_my_account.
 */
public final class ActivityMyAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView changePassword;

  @NonNull
  public final TitleBarCommentBinding titleBar;

  private ActivityMyAccountBinding(@NonNull LinearLayout rootView,
      @NonNull TextView changePassword, @NonNull TitleBarCommentBinding titleBar) {
    this.rootView = rootView;
    this.changePassword = changePassword;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the layout root as the returned view. The manual addView that
    // follows requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_my_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyAccountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.change_password;
      TextView changePassword = ViewBindings.findChildViewById(rootView, id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // title_bar is an included layout, so it is found as a plain View and then wrapped in its
      // own binding.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // This nested bind can throw for ids inside the title bar, even though title_bar itself was
      // found.
      TitleBarCommentBinding binding_titleBar = TitleBarCommentBinding.bind(titleBar);

      return new ActivityMyAccountBinding((LinearLayout) rootView, changePassword,
          binding_titleBar);
    }
    // Only a break reaches this point. The message gives the full resource name of the first id
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
