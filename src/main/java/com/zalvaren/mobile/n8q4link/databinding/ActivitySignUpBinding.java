/*
 * Wraps the inflated sign-up layout. inflate builds R.layout.activity_sign_up and hands its root
 * to bind. bind looks up twenty-four child views by id and stores each one in a public final
 * field. bind throws a NullPointerException naming the first id it cannot find, so a returned
 * binding always holds every view. Callers either use inflate, optionally attaching the root to a
 * parent, or call bind on a tree inflated elsewhere. getRoot then returns the root
 * NestedScrollView.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvaren.mobile.n8q4link.R;
import com.zalvaren.mobile.n8q4link.ui.view.GradientTextView;

/// 注册界面视图绑定
public final class ActivitySignUpBinding implements ViewBinding {
  /**
   * The layout root is the same object bind received, narrowed to NestedScrollView by the cast in
   * bind. It is private and is reached only through getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each public field below is final and is set once by the constructor from bind's lookups, so no
   * field is null and none can be swapped. The declared type must match the view class in the
   * layout, or the lookup fails with ClassCastException.
   */
  @NonNull
  public final AppCompatCheckBox agreement;

  @NonNull
  public final TextView agreementNotice;

  @NonNull
  public final ConstraintLayout authCard;

  @NonNull
  public final AppCompatEditText code;

  @NonNull
  public final FrameLayout codeContainer;

  @NonNull
  public final TextView codeLabel;

  @NonNull
  public final AppCompatEditText email;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final ImageView logo;

  /**
   * bind fills this field from the id zalvaren_toolbar_back, so a field name is not always its id
   * as written.
   */
  @NonNull
  public final AppCompatImageButton zalvarenToolbarBack;

  @NonNull
  public final TextView zalvarenToolbarTitle;

  @NonNull
  public final AppCompatEditText password;

  @NonNull
  public final FrameLayout passwordContainer;

  @NonNull
  public final TextView passwordLabel;

  @NonNull
  public final TextView passwordRequirement;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final AppCompatEditText referralCode;

  @NonNull
  public final AppCompatTextView sendCode;

  @NonNull
  public final AppCompatImageButton showPassword;

  @NonNull
  public final TextView signIn;

  @NonNull
  public final AppCompatTextView signupButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView terms;

  /**
   * This field is typed as the project's GradientTextView, so the view with id title must be that
   * class or a subclass.
   */
  @NonNull
  public final GradientTextView title;

  /**
   * The constructor is private, so instances come only from bind. Its arguments follow the field
   * order, with the root first.
   */
  private ActivitySignUpBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatCheckBox agreement, @NonNull TextView agreementNotice,
      @NonNull ConstraintLayout authCard, @NonNull AppCompatEditText code,
      @NonNull FrameLayout codeContainer, @NonNull TextView codeLabel,
      @NonNull AppCompatEditText email, @NonNull TextView emailLabel, @NonNull ImageView logo,
      @NonNull AppCompatImageButton zalvarenToolbarBack, @NonNull TextView zalvarenToolbarTitle,
      @NonNull AppCompatEditText password, @NonNull FrameLayout passwordContainer,
      @NonNull TextView passwordLabel, @NonNull TextView passwordRequirement,
      @NonNull TextView privacy, @NonNull AppCompatEditText referralCode,
      @NonNull AppCompatTextView sendCode, @NonNull AppCompatImageButton showPassword,
      @NonNull TextView signIn, @NonNull AppCompatTextView signupButton, @NonNull TextView subtitle,
      @NonNull TextView terms, @NonNull GradientTextView title) {
    this.rootView = rootView;
    this.agreement = agreement;
    this.agreementNotice = agreementNotice;
    this.authCard = authCard;
    this.code = code;
    this.codeContainer = codeContainer;
    this.codeLabel = codeLabel;
    this.email = email;
    this.emailLabel = emailLabel;
    this.logo = logo;
    this.zalvarenToolbarBack = zalvarenToolbarBack;
    this.zalvarenToolbarTitle = zalvarenToolbarTitle;
    this.password = password;
    this.passwordContainer = passwordContainer;
    this.passwordLabel = passwordLabel;
    this.passwordRequirement = passwordRequirement;
    this.privacy = privacy;
    this.referralCode = referralCode;
    this.sendCode = sendCode;
    this.showPassword = showPassword;
    this.signIn = signIn;
    this.signupButton = signupButton;
    this.subtitle = subtitle;
    this.terms = terms;
    this.title = title;
  }

  /**
   * This returns the narrowed NestedScrollView rather than a plain View, which the ViewBinding
   * interface allows through a covariant return type.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * This is shorthand for inflate(inflater, null, false). The tree is built without a parent, so
   * the root's layout parameters from the XML are not resolved against any container, and nothing
   * is attached.
   */
  @NonNull
  public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attachToParent is true. That way inflate returns
    // the new root rather than the parent, and the parent only supplies layout parameters.
    // Attaching happens in the next step.
    View root = inflater.inflate(R.layout.activity_sign_up, parent, false);
    // When attachToParent is true the parent must be non-null, or addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so if a view is missing, the root has already been added to
    // the parent before bind throws.
    return bind(root);
  }

  /**
   * bind looks up each required view under rootView in a fixed order and then builds the binding.
   * rootView must be a NestedScrollView, or the cast in the return statement throws
   * ClassCastException after every lookup has succeeded.
   */
  @NonNull
  public static ActivitySignUpBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error below.
    int id;
    missingId: {
      id = R.id.agreement;
      // findChildViewById is generic, so the returned view is cast to the variable's type on
      // assignment. A view with this id but of another class throws ClassCastException here
      // instead of taking the missing-id path.
      AppCompatCheckBox agreement = ViewBindings.findChildViewById(rootView, id);
      if (agreement == null) {
        break missingId;
      }

      id = R.id.agreementNotice;
      TextView agreementNotice = ViewBindings.findChildViewById(rootView, id);
      if (agreementNotice == null) {
        break missingId;
      }

      id = R.id.authCard;
      ConstraintLayout authCard = ViewBindings.findChildViewById(rootView, id);
      if (authCard == null) {
        break missingId;
      }

      id = R.id.code;
      AppCompatEditText code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.codeContainer;
      FrameLayout codeContainer = ViewBindings.findChildViewById(rootView, id);
      if (codeContainer == null) {
        break missingId;
      }

      id = R.id.codeLabel;
      TextView codeLabel = ViewBindings.findChildViewById(rootView, id);
      if (codeLabel == null) {
        break missingId;
      }

      id = R.id.email;
      AppCompatEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailLabel;
      TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // The lookups run in this order, which is not alphabetical. If both email and logo were
      // missing, email is checked first, so its id is the one reported.
      id = R.id.zalvaren_toolbar_back;
      AppCompatImageButton zalvarenToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (zalvarenToolbarBack == null) {
        break missingId;
      }

      id = R.id.zalvaren_toolbar_title;
      TextView zalvarenToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (zalvarenToolbarTitle == null) {
        break missingId;
      }

      id = R.id.password;
      AppCompatEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordContainer;
      FrameLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.passwordLabel;
      TextView passwordLabel = ViewBindings.findChildViewById(rootView, id);
      if (passwordLabel == null) {
        break missingId;
      }

      id = R.id.passwordRequirement;
      TextView passwordRequirement = ViewBindings.findChildViewById(rootView, id);
      if (passwordRequirement == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.referralCode;
      AppCompatEditText referralCode = ViewBindings.findChildViewById(rootView, id);
      if (referralCode == null) {
        break missingId;
      }

      id = R.id.sendCode;
      AppCompatTextView sendCode = ViewBindings.findChildViewById(rootView, id);
      if (sendCode == null) {
        break missingId;
      }

      id = R.id.showPassword;
      AppCompatImageButton showPassword = ViewBindings.findChildViewById(rootView, id);
      if (showPassword == null) {
        break missingId;
      }

      id = R.id.signIn;
      TextView signIn = ViewBindings.findChildViewById(rootView, id);
      if (signIn == null) {
        break missingId;
      }

      id = R.id.signupButton;
      AppCompatTextView signupButton = ViewBindings.findChildViewById(rootView, id);
      if (signupButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.terms;
      TextView terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

      // This is the last lookup. Once it succeeds, every local is non-null and the constructor
      // call below is reached.
      id = R.id.title;
      GradientTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a NestedScrollView.
      return new ActivitySignUpBinding((NestedScrollView) rootView, agreement, agreementNotice,
          authCard, code, codeContainer, codeLabel, email, emailLabel, logo, zalvarenToolbarBack,
          zalvarenToolbarTitle, password, passwordContainer, passwordLabel, passwordRequirement,
          privacy, referralCode, sendCode, showPassword, signIn, signupButton, subtitle, terms,
          title);
    }
    // Reached only through break, with id holding the first missing view. The name has the form
    // "com.zalvaren.mobile.n8q4link:id/agreement".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the fixed prefix plus the full resource name, and no partial binding
    // is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
