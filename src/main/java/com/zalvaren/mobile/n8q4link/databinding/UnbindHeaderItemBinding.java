/*
 * Binds the unbind_header_item layout: a ConstraintLayout root with three TextViews
 * (accountNumber, hit, loginDeviceHit) and four views typed only as View (accountBg, line, line2,
 * viewBg2). inflate hands the root to bind, which looks up all seven IDs in sequence. bind throws
 * on the first one absent, so no field of a returned instance is null.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvaren.mobile.n8q4link.R;

public final class UnbindHeaderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any widget under account_bg is accepted without a cast failure. The
   * same holds for line, line2 and viewBg2.
   */
  @NonNull
  public final View accountBg;

  @NonNull
  public final TextView accountNumber;

  @NonNull
  public final TextView hit;

  @NonNull
  public final View line;

  @NonNull
  public final View line2;

  @NonNull
  public final TextView loginDeviceHit;

  @NonNull
  public final View viewBg2;

  private UnbindHeaderItemBinding(@NonNull ConstraintLayout rootView, @NonNull View accountBg,
      @NonNull TextView accountNumber, @NonNull TextView hit, @NonNull View line,
      @NonNull View line2, @NonNull TextView loginDeviceHit, @NonNull View viewBg2) {
    this.rootView = rootView;
    this.accountBg = accountBg;
    this.accountNumber = accountNumber;
    this.hit = hit;
    this.line = line;
    this.line2 = line2;
    this.loginDeviceHit = loginDeviceHit;
    this.viewBg2 = viewBg2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnbindHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnbindHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is deferred so the value passed to bind is
    // the inflated root, not the parent.
    View root = inflater.inflate(R.layout.unbind_header_item, parent, false);
    // A true flag with a null parent fails on addView, so this path needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnbindHeaderItemBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for the error. If line and view_bg2 are both missing, the break happens at
    // line, and view_bg2 is never looked up.
    missingId: {
      id = R.id.account_bg;
      View accountBg = ViewBindings.findChildViewById(rootView, id);
      if (accountBg == null) {
        break missingId;
      }

      id = R.id.account_number;
      TextView accountNumber = ViewBindings.findChildViewById(rootView, id);
      if (accountNumber == null) {
        break missingId;
      }

      id = R.id.hit;
      // This lookup and the other TextView ones cast, so a view under the ID that is not a
      // TextView throws ClassCastException instead of the missing-view error.
      TextView hit = ViewBindings.findChildViewById(rootView, id);
      if (hit == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.login_device_hit;
      TextView loginDeviceHit = ViewBindings.findChildViewById(rootView, id);
      if (loginDeviceHit == null) {
        break missingId;
      }

      id = R.id.view_bg2;
      View viewBg2 = ViewBindings.findChildViewById(rootView, id);
      if (viewBg2 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new UnbindHeaderItemBinding((ConstraintLayout) rootView, accountBg, accountNumber, hit,
          line, line2, loginDeviceHit, viewBg2);
    }
    // id still holds the ID whose lookup returned null. getResourceName turns it into the readable
    // name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
