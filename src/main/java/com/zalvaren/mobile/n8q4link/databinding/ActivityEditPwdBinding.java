/*
 * Binds the change-password screen: two password fields, each with a toggle image, a divider, a
 * submit text, a scroll container and an included title bar, all under a ConstraintLayout root.
 * inflate creates the tree detached and passes it to bind. bind checks each required child in a
 * fixed order, from confirm_password to toggle_new_password. It either returns a full binding or
 * throws with the name of the first absent id.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvaren.mobile.n8q4link.R;

/**
 * Holds final, non-null references to the root and eight child views. Only bind constructs it,
 * because the constructor is private.
 */
public final class ActivityEditPwdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText confirmPassword;

  @NonNull
  public final NestedScrollView editPasswordScroll;

  @NonNull
  public final EditText newPassword;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View passwordDivider;

  @NonNull
  public final TextView submitPassword;

  /**
   * A nested binding for the included title bar, which gives typed access to the bar's children.
   */
  @NonNull
  public final TitleBarCommentBinding titleBar;

  @NonNull
  public final ImageView toggleConfirmPassword;

  @NonNull
  public final ImageView toggleNewPassword;

  private ActivityEditPwdBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText confirmPassword, @NonNull NestedScrollView editPasswordScroll,
      @NonNull EditText newPassword, @NonNull View passwordDivider,
      @NonNull TextView submitPassword, @NonNull TitleBarCommentBinding titleBar,
      @NonNull ImageView toggleConfirmPassword, @NonNull ImageView toggleNewPassword) {
    this.rootView = rootView;
    this.confirmPassword = confirmPassword;
    this.editPasswordScroll = editPasswordScroll;
    this.newPassword = newPassword;
    this.passwordDivider = passwordDivider;
    this.submitPassword = submitPassword;
    this.titleBar = titleBar;
    this.toggleConfirmPassword = toggleConfirmPassword;
    this.toggleNewPassword = toggleNewPassword;
  }

  /**
   * Returns the ConstraintLayout root that bind received.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the caller must attach the returned root where it is needed.
   */
  @NonNull
  public static ActivityEditPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached first. If attach were passed to inflate, it would return the parent, and
    // bind needs the layout's own root.
    View root = inflater.inflate(R.layout.activity_edit_pwd, parent, false);
    // Assumes parent is non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException rather than returning null if any of the eight children is
   * missing.
   */
  @NonNull
  public static ActivityEditPwdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each null lookup jumps out of this block with id set to that view's id, so the code after
    // the block reports the right name.
    missingId: {
      id = R.id.confirm_password;
      EditText confirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.edit_password_scroll;
      NestedScrollView editPasswordScroll = ViewBindings.findChildViewById(rootView, id);
      if (editPasswordScroll == null) {
        break missingId;
      }

      id = R.id.new_password;
      EditText newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.password_divider;
      View passwordDivider = ViewBindings.findChildViewById(rootView, id);
      if (passwordDivider == null) {
        break missingId;
      }

      id = R.id.submit_password;
      TextView submitPassword = ViewBindings.findChildViewById(rootView, id);
      if (submitPassword == null) {
        break missingId;
      }

      id = R.id.titleBar;
      // Fetched as a plain View because the included layout's root is wrapped by
      // TitleBarCommentBinding just below.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarCommentBinding binding_titleBar = TitleBarCommentBinding.bind(titleBar);

      id = R.id.toggle_confirm_password;
      ImageView toggleConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (toggleConfirmPassword == null) {
        break missingId;
      }

      id = R.id.toggle_new_password;
      ImageView toggleNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (toggleNewPassword == null) {
        break missingId;
      }

      // All lookups have succeeded at this point. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ActivityEditPwdBinding((ConstraintLayout) rootView, confirmPassword,
          editPasswordScroll, newPassword, passwordDivider, submitPassword, binding_titleBar,
          toggleConfirmPassword, toggleNewPassword);
    }
    // Resolves the failing id to its resource name. For example, if only toggle_new_password is
    // absent, the message ends with id/toggle_new_password.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
