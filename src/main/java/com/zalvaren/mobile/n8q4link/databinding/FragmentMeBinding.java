/*
 * Holds typed references to the views of the fragment_me layout, so callers reach each one without
 * a lookup of their own. An instance comes from one of the inflate overloads, which inflate the
 * layout and hand its root to bind, or from calling bind directly on a view that already holds
 * that layout. bind finds each required child by id and then either builds the object with every
 * reference filled or throws, naming the first id it could not find. The root is a
 * NestedScrollView that getRoot returns and that the meScroll field also holds.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvaren.mobile.n8q4link.R;

/**
 * The constructor is private, so instances come only from bind, and bind calls it only after every
 * child lookup has returned non-null.
 */
public final class FragmentMeBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView meAbout;

  @NonNull
  public final TextView meAccount;

  @NonNull
  public final ImageView meAvatar;

  @NonNull
  public final LinearLayout meCoupon;

  @NonNull
  public final TextView meCouponCount;

  @NonNull
  public final TextView meDeadline;

  @NonNull
  public final TextView meDevices;

  @NonNull
  public final TextView meEmail;

  @NonNull
  public final TextView meInvitation;

  @NonNull
  public final TextView meLanguage;

  @NonNull
  public final ConstraintLayout meLogout;

  @NonNull
  public final LinearLayout meMembershipCard;

  @NonNull
  public final TextView meMembershipDescription;

  @NonNull
  public final TextView meMembershipTitle;

  @NonNull
  public final TextView meMessages;

  @NonNull
  public final TextView meOrders;

  @NonNull
  public final LinearLayout meRemainingCard;

  @NonNull
  public final TextView meRemainingTitle;

  @NonNull
  public final TextView meRemainingValue;

  /**
   * This view is not looked up as a child: bind casts the root view itself, so this field and
   * getRoot refer to one view.
   */
  @NonNull
  public final NestedScrollView meScroll;

  /**
   * The constructor only stores references; all lookups and checks happen in bind before it is
   * called.
   */
  private FragmentMeBinding(@NonNull NestedScrollView rootView, @NonNull TextView meAbout,
      @NonNull TextView meAccount, @NonNull ImageView meAvatar, @NonNull LinearLayout meCoupon,
      @NonNull TextView meCouponCount, @NonNull TextView meDeadline, @NonNull TextView meDevices,
      @NonNull TextView meEmail, @NonNull TextView meInvitation, @NonNull TextView meLanguage,
      @NonNull ConstraintLayout meLogout, @NonNull LinearLayout meMembershipCard,
      @NonNull TextView meMembershipDescription, @NonNull TextView meMembershipTitle,
      @NonNull TextView meMessages, @NonNull TextView meOrders,
      @NonNull LinearLayout meRemainingCard, @NonNull TextView meRemainingTitle,
      @NonNull TextView meRemainingValue, @NonNull NestedScrollView meScroll) {
    this.rootView = rootView;
    this.meAbout = meAbout;
    this.meAccount = meAccount;
    this.meAvatar = meAvatar;
    this.meCoupon = meCoupon;
    this.meCouponCount = meCouponCount;
    this.meDeadline = meDeadline;
    this.meDevices = meDevices;
    this.meEmail = meEmail;
    this.meInvitation = meInvitation;
    this.meLanguage = meLanguage;
    this.meLogout = meLogout;
    this.meMembershipCard = meMembershipCard;
    this.meMembershipDescription = meMembershipDescription;
    this.meMembershipTitle = meMembershipTitle;
    this.meMessages = meMessages;
    this.meOrders = meOrders;
    this.meRemainingCard = meRemainingCard;
    this.meRemainingTitle = meRemainingTitle;
    this.meRemainingValue = meRemainingValue;
    this.meScroll = meScroll;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container; use the three-argument form
    // when the view will be placed in a known ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that the root's layout attributes are resolved against it, but
    // attach is false and is done by hand below. With attach false, inflate returns the inflated
    // root rather than the parent, and that root is what bind needs.
    View root = inflater.inflate(R.layout.fragment_me, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    // A layout that lacks any required id makes this call fail with the exception thrown from
    // bind.
    return bind(root);
  }

  @NonNull
  public static FragmentMeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // id is overwritten before each lookup, so when a break fires it still holds the id that
      // failed; for example, if me_coupon is absent, id equals R.id.me_coupon on exit.
      id = R.id.me_about;
      TextView meAbout = ViewBindings.findChildViewById(rootView, id);
      if (meAbout == null) {
        break missingId;
      }

      id = R.id.me_account;
      TextView meAccount = ViewBindings.findChildViewById(rootView, id);
      if (meAccount == null) {
        break missingId;
      }

      id = R.id.me_avatar;
      ImageView meAvatar = ViewBindings.findChildViewById(rootView, id);
      if (meAvatar == null) {
        break missingId;
      }

      id = R.id.me_coupon;
      LinearLayout meCoupon = ViewBindings.findChildViewById(rootView, id);
      if (meCoupon == null) {
        break missingId;
      }

      id = R.id.me_coupon_count;
      TextView meCouponCount = ViewBindings.findChildViewById(rootView, id);
      if (meCouponCount == null) {
        break missingId;
      }

      id = R.id.me_deadline;
      TextView meDeadline = ViewBindings.findChildViewById(rootView, id);
      if (meDeadline == null) {
        break missingId;
      }

      id = R.id.me_devices;
      TextView meDevices = ViewBindings.findChildViewById(rootView, id);
      if (meDevices == null) {
        break missingId;
      }

      id = R.id.me_email;
      TextView meEmail = ViewBindings.findChildViewById(rootView, id);
      if (meEmail == null) {
        break missingId;
      }

      id = R.id.me_invitation;
      TextView meInvitation = ViewBindings.findChildViewById(rootView, id);
      if (meInvitation == null) {
        break missingId;
      }

      id = R.id.me_language;
      TextView meLanguage = ViewBindings.findChildViewById(rootView, id);
      if (meLanguage == null) {
        break missingId;
      }

      id = R.id.me_logout;
      ConstraintLayout meLogout = ViewBindings.findChildViewById(rootView, id);
      if (meLogout == null) {
        break missingId;
      }

      id = R.id.me_membership_card;
      LinearLayout meMembershipCard = ViewBindings.findChildViewById(rootView, id);
      if (meMembershipCard == null) {
        break missingId;
      }

      id = R.id.me_membership_description;
      TextView meMembershipDescription = ViewBindings.findChildViewById(rootView, id);
      if (meMembershipDescription == null) {
        break missingId;
      }

      id = R.id.me_membership_title;
      TextView meMembershipTitle = ViewBindings.findChildViewById(rootView, id);
      if (meMembershipTitle == null) {
        break missingId;
      }

      id = R.id.me_messages;
      TextView meMessages = ViewBindings.findChildViewById(rootView, id);
      if (meMessages == null) {
        break missingId;
      }

      id = R.id.me_orders;
      TextView meOrders = ViewBindings.findChildViewById(rootView, id);
      if (meOrders == null) {
        break missingId;
      }

      id = R.id.me_remaining_card;
      LinearLayout meRemainingCard = ViewBindings.findChildViewById(rootView, id);
      if (meRemainingCard == null) {
        break missingId;
      }

      id = R.id.me_remaining_title;
      TextView meRemainingTitle = ViewBindings.findChildViewById(rootView, id);
      if (meRemainingTitle == null) {
        break missingId;
      }

      id = R.id.me_remaining_value;
      TextView meRemainingValue = ViewBindings.findChildViewById(rootView, id);
      if (meRemainingValue == null) {
        break missingId;
      }

      NestedScrollView meScroll = (NestedScrollView) rootView;

      // The cast throws a ClassCastException if bind was called on a root that is not a
      // NestedScrollView, even when every child was found.
      return new FragmentMeBinding((NestedScrollView) rootView, meAbout, meAccount, meAvatar,
          meCoupon, meCouponCount, meDeadline, meDevices, meEmail, meInvitation, meLanguage,
          meLogout, meMembershipCard, meMembershipDescription, meMembershipTitle, meMessages,
          meOrders, meRemainingCard, meRemainingTitle, meRemainingValue, meScroll);
    }
    // The failing id becomes its resource name, such as package:id/me_coupon in the example above,
    // so the message names the view rather than a bare number. Only the first missing id in lookup
    // order is reported, even when later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
