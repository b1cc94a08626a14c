/*
 * Binds the coupon screen's layout, which holds tabs, a list, a state area with a message, an
 * image and a retry control, three text tabs and an included title bar. inflate always creates the
 * tree detached and then runs bind. bind looks up each child in a fixed order and stops at the
 * first one that is missing. Because of that order, if several views are absent, only the first
 * one in the sequence is reported.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvaren.mobile.n8q4link.R;

/**
 * Every view reference is non-null and final. Instances are built only by bind, since the
 * constructor is private.
 */
public final class ActivityCouponBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView couponEmptyArt;

  @NonNull
  public final TextView couponRetry;

  @NonNull
  public final LinearLayout couponStateContainer;

  @NonNull
  public final TextView couponStateMessage;

  @NonNull
  public final LinearLayout couponTabs;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A nested binding for the included title bar, so the bar's own views are reached through this
   * field.
   */
  @NonNull
  public final TitleBarCommentBinding titleBar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvPay;

  @NonNull
  public final TextView tvUnPay;

  private ActivityCouponBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView couponEmptyArt, @NonNull TextView couponRetry,
      @NonNull LinearLayout couponStateContainer, @NonNull TextView couponStateMessage,
      @NonNull LinearLayout couponTabs, @NonNull RecyclerView recyclerView,
      @NonNull TitleBarCommentBinding titleBar, @NonNull TextView tvCancel, @NonNull TextView tvPay,
      @NonNull TextView tvUnPay) {
    this.rootView = rootView;
    this.couponEmptyArt = couponEmptyArt;
    this.couponRetry = couponRetry;
    this.couponStateContainer = couponStateContainer;
    this.couponStateMessage = couponStateMessage;
    this.couponTabs = couponTabs;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.tvCancel = tvCancel;
    this.tvPay = tvPay;
    this.tvUnPay = tvUnPay;
  }

  /**
   * Returns the root passed to bind, which must have been a ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller decides where the root goes.
   */
  @NonNull
  public static ActivityCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached even when attachToParent is true. Attaching inside inflate would return
    // the parent instead of the layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_coupon, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Either returns a complete binding or throws NullPointerException naming the missing id. It
   * never returns a partly filled object.
   */
  @NonNull
  public static ActivityCouponBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each check that finds null jumps past the return to the error code below, with id still
    // holding the view that was not found.
    missingId: {
      id = R.id.coupon_empty_art;
      ImageView couponEmptyArt = ViewBindings.findChildViewById(rootView, id);
      if (couponEmptyArt == null) {
        break missingId;
      }

      id = R.id.coupon_retry;
      TextView couponRetry = ViewBindings.findChildViewById(rootView, id);
      if (couponRetry == null) {
        break missingId;
      }

      id = R.id.coupon_state_container;
      LinearLayout couponStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (couponStateContainer == null) {
        break missingId;
      }

      id = R.id.coupon_state_message;
      TextView couponStateMessage = ViewBindings.findChildViewById(rootView, id);
      if (couponStateMessage == null) {
        break missingId;
      }

      id = R.id.coupon_tabs;
      LinearLayout couponTabs = ViewBindings.findChildViewById(rootView, id);
      if (couponTabs == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The title bar is fetched as a plain View because it is the root of an included layout and
      // is wrapped by TitleBarCommentBinding on the next step.
      id = R.id.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarCommentBinding binding_titleBar = TitleBarCommentBinding.bind(titleBar);

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_pay;
      TextView tvPay = ViewBindings.findChildViewById(rootView, id);
      if (tvPay == null) {
        break missingId;
      }

      id = R.id.tv_un_pay;
      TextView tvUnPay = ViewBindings.findChildViewById(rootView, id);
      if (tvUnPay == null) {
        break missingId;
      }

      // Reaching this line means all ten child lookups succeeded. The cast throws
      // ClassCastException if rootView is not a ConstraintLayout.
      return new ActivityCouponBinding((ConstraintLayout) rootView, couponEmptyArt, couponRetry,
          couponStateContainer, couponStateMessage, couponTabs, recyclerView, binding_titleBar,
          tvCancel, tvPay, tvUnPay);
    }
    // Resolves the last id tried to its resource name. For example, if tv_pay is missing, every
    // lookup before it succeeded and the message ends with id/tv_pay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
