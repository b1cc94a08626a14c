/*
 * Holds typed references to the views of the item_coupon layout: labels, icons, the limit and time
 * rows, and the panels that hold them. The inflate overloads inflate the layout against an
 * optional parent and then call bind. bind looks up all eighteen children by id in a fixed order
 * and either builds the object or throws with the resource name of the first one missing. Nothing
 * is checked between the views found; the object only groups them under one root ConstraintLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvaren.mobile.n8q4link.R;

public final class ItemCouponBinding implements ViewBinding {
  /**
   * The root of the item; getRoot returns it, and bind fills it by casting the view it was given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView couponAction;

  /**
   * A ConstraintLayout below the root, separate from rootView; bind finds it by id like every
   * other child.
   */
  @NonNull
  public final ConstraintLayout couponContent;

  @NonNull
  public final TextView couponDescription;

  @NonNull
  public final TextView couponExpiredStamp;

  @NonNull
  public final TextView couponLabel;

  /**
   * A second nested ConstraintLayout; like couponContent, it must exist under the root or bind
   * throws.
   */
  @NonNull
  public final ConstraintLayout couponLeftPanel;

  @NonNull
  public final LinearLayout couponLimitContainer;

  @NonNull
  public final ImageView couponLimitIcon;

  @NonNull
  public final TextView couponLimitRow;

  @NonNull
  public final TextView couponState;

  @NonNull
  public final ImageView couponTicketIcon;

  @NonNull
  public final LinearLayout couponTimeContainer;

  @NonNull
  public final ImageView couponTimeIcon;

  @NonNull
  public final TextView couponTimeRow;

  @NonNull
  public final TextView tvLimit;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvType;

  /**
   * The constructor is private and only stores references, so every field is set once, from bind,
   * and none can be null.
   */
  private ItemCouponBinding(@NonNull ConstraintLayout rootView, @NonNull TextView couponAction,
      @NonNull ConstraintLayout couponContent, @NonNull TextView couponDescription,
      @NonNull TextView couponExpiredStamp, @NonNull TextView couponLabel,
      @NonNull ConstraintLayout couponLeftPanel, @NonNull LinearLayout couponLimitContainer,
      @NonNull ImageView couponLimitIcon, @NonNull TextView couponLimitRow,
      @NonNull TextView couponState, @NonNull ImageView couponTicketIcon,
      @NonNull LinearLayout couponTimeContainer, @NonNull ImageView couponTimeIcon,
      @NonNull TextView couponTimeRow, @NonNull TextView tvLimit, @NonNull TextView tvMoney,
      @NonNull TextView tvTime, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.couponAction = couponAction;
    this.couponContent = couponContent;
    this.couponDescription = couponDescription;
    this.couponExpiredStamp = couponExpiredStamp;
    this.couponLabel = couponLabel;
    this.couponLeftPanel = couponLeftPanel;
    this.couponLimitContainer = couponLimitContainer;
    this.couponLimitIcon = couponLimitIcon;
    this.couponLimitRow = couponLimitRow;
    this.couponState = couponState;
    this.couponTicketIcon = couponTicketIcon;
    this.couponTimeContainer = couponTimeContainer;
    this.couponTimeIcon = couponTimeIcon;
    this.couponTimeRow = couponTimeRow;
    this.tvLimit = tvLimit;
    this.tvMoney = tvMoney;
    this.tvTime = tvTime;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the inflated root; attachment happens below only
    // when asked for, and then parent must not be null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout that lacks any of the required ids makes this call throw instead of returning a
    // partial binding.
    return bind(root);
  }

  @NonNull
  public static ItemCouponBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // id is assigned before each lookup, so on a break it holds the failing id; if coupon_state
      // is absent while coupon_action through coupon_limit_row exist, id equals R.id.coupon_state
      // on exit.
      id = R.id.coupon_action;
      TextView couponAction = ViewBindings.findChildViewById(rootView, id);
      if (couponAction == null) {
        break missingId;
      }

      id = R.id.coupon_content;
      ConstraintLayout couponContent = ViewBindings.findChildViewById(rootView, id);
      if (couponContent == null) {
        break missingId;
      }

      id = R.id.coupon_description;
      TextView couponDescription = ViewBindings.findChildViewById(rootView, id);
      if (couponDescription == null) {
        break missingId;
      }

      id = R.id.coupon_expired_stamp;
      TextView couponExpiredStamp = ViewBindings.findChildViewById(rootView, id);
      if (couponExpiredStamp == null) {
        break missingId;
      }

      id = R.id.coupon_label;
      TextView couponLabel = ViewBindings.findChildViewById(rootView, id);
      if (couponLabel == null) {
        break missingId;
      }

      id = R.id.coupon_left_panel;
      ConstraintLayout couponLeftPanel = ViewBindings.findChildViewById(rootView, id);
      if (couponLeftPanel == null) {
        break missingId;
      }

      id = R.id.coupon_limit_container;
      LinearLayout couponLimitContainer = ViewBindings.findChildViewById(rootView, id);
      if (couponLimitContainer == null) {
        break missingId;
      }

      id = R.id.coupon_limit_icon;
      ImageView couponLimitIcon = ViewBindings.findChildViewById(rootView, id);
      if (couponLimitIcon == null) {
        break missingId;
      }

      id = R.id.coupon_limit_row;
      TextView couponLimitRow = ViewBindings.findChildViewById(rootView, id);
      if (couponLimitRow == null) {
        break missingId;
      }

      id = R.id.coupon_state;
      TextView couponState = ViewBindings.findChildViewById(rootView, id);
      if (couponState == null) {
        break missingId;
      }

      id = R.id.coupon_ticket_icon;
      ImageView couponTicketIcon = ViewBindings.findChildViewById(rootView, id);
      if (couponTicketIcon == null) {
        break missingId;
      }

      id = R.id.coupon_time_container;
      LinearLayout couponTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (couponTimeContainer == null) {
        break missingId;
      }

      id = R.id.coupon_time_icon;
      ImageView couponTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (couponTimeIcon == null) {
        break missingId;
      }

      id = R.id.coupon_time_row;
      TextView couponTimeRow = ViewBindings.findChildViewById(rootView, id);
      if (couponTimeRow == null) {
        break missingId;
      }

      id = R.id.tv_limit;
      TextView tvLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvLimit == null) {
        break missingId;
      }

      id = R.id.tv_money;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if bind receives a root that is not a
      // ConstraintLayout.
      return new ItemCouponBinding((ConstraintLayout) rootView, couponAction, couponContent,
          couponDescription, couponExpiredStamp, couponLabel, couponLeftPanel, couponLimitContainer,
          couponLimitIcon, couponLimitRow, couponState, couponTicketIcon, couponTimeContainer,
          couponTimeIcon, couponTimeRow, tvLimit, tvMoney, tvTime, tvType);
    }
    // The resource name makes the message readable, for example package:id/coupon_state; later
    // missing ids are not reported, because the block exits at the first one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
