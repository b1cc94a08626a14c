/*
 * Holds typed, non-null references to the activity_login views: the email and password fields, the
 * password toggle, the remember-email check box, the login, account and password-recovery links,
 * the terms and privacy texts, and the toolbar back button and title. bind looks up the eleven ids
 * in a fixed order and builds the binding only if all are present. Either inflate overload
 * inflates activity_login, optionally adds it to a parent, and passes the root to bind.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvaren.mobile.n8q4link.R;

/**
 * Binding for activity_login; every field is required, so bind() throws on the first missing view.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The scrolling root that getRoot returns. It is private because no id of its own is bound to
   * it.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView createAccount;

  @NonNull
  public final AppCompatEditText email;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final AppCompatTextView loginButton;

  @NonNull
  public final AppCompatEditText password;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final AppCompatCheckBox rememberEmail;

  @NonNull
  public final AppCompatImageButton showPassword;

  @NonNull
  public final TextView terms;

  @NonNull
  public final AppCompatImageButton zalvarenToolbarBack;

  @NonNull
  public final TextView zalvarenToolbarTitle;

  /**
   * Private, so instances come only from bind, after every view has been checked as present.
   */
  private ActivityLoginBinding(@NonNull NestedScrollView rootView, @NonNull TextView createAccount,
      @NonNull AppCompatEditText email, @NonNull TextView forgotPassword,
      @NonNull AppCompatTextView loginButton, @NonNull AppCompatEditText password,
      @NonNull TextView privacy, @NonNull AppCompatCheckBox rememberEmail,
      @NonNull AppCompatImageButton showPassword, @NonNull TextView terms,
      @NonNull AppCompatImageButton zalvarenToolbarBack, @NonNull TextView zalvarenToolbarTitle) {
    this.rootView = rootView;
    this.createAccount = createAccount;
    this.email = email;
    this.forgotPassword = forgotPassword;
    this.loginButton = loginButton;
    this.password = password;
    this.privacy = privacy;
    this.rememberEmail = rememberEmail;
    this.showPassword = showPassword;
    this.terms = terms;
    this.zalvarenToolbarBack = zalvarenToolbarBack;
    this.zalvarenToolbarTitle = zalvarenToolbarTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value, which bind needs. Attaching, when
    // requested, is done by hand on the next line, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the constructor's parameter order. The first missing id stops the search, so
    // a layout without both email and password reports only email.
    missingId: {
      id = R.id.createAccount;
      TextView createAccount = ViewBindings.findChildViewById(rootView, id);
      if (createAccount == null) {
        break missingId;
      }

      id = R.id.email;
      AppCompatEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.forgotPassword;
      TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.loginButton;
      AppCompatTextView loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.password;
      AppCompatEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.rememberEmail;
      AppCompatCheckBox rememberEmail = ViewBindings.findChildViewById(rootView, id);
      if (rememberEmail == null) {
        break missingId;
      }

      id = R.id.showPassword;
      AppCompatImageButton showPassword = ViewBindings.findChildViewById(rootView, id);
      if (showPassword == null) {
        break missingId;
      }

      id = R.id.terms;
      TextView terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

      id = R.id.zalvaren_toolbar_back;
      // The view class must match as well as the id: a view with this id but of another class
      // fails with ClassCastException on this assignment, not with the missing-view exception.
      AppCompatImageButton zalvarenToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (zalvarenToolbarBack == null) {
        break missingId;
      }

      id = R.id.zalvaren_toolbar_title;
      TextView zalvarenToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (zalvarenToolbarTitle == null) {
        break missingId;
      }

      // The cast assumes that the root of activity_login is a NestedScrollView.
      return new ActivityLoginBinding((NestedScrollView) rootView, createAccount, email,
          forgotPassword, loginButton, password, privacy, rememberEmail, showPassword, terms,
          zalvarenToolbarBack, zalvarenToolbarTitle);
    }
    // The label and this local variable share a name, which Java allows because labels have their
    // own namespace. getResourceName returns the full package:type/entry form of the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException carrying the resource name, so code catching that
    // type sees a missing view, for example one ending in id/email when the email field is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
