/*
 * Binds activity_un_bind. inflate builds the layout, and bind collects ten views under its
 * ConstraintLayout root. They include an account label and value, a current-device card with its
 * icon background, name and tag, an error text, a list and an included title bar. Lookups run in a
 * fixed order, and the first absent id ends the search with a NullPointerException carrying that
 * id's resource name. A returned binding therefore has every field non-null. The title bar view is
 * wrapped through TitleBarCommentBinding.bind instead of being stored directly.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvaren.mobile.n8q4link.R;

/// 解绑界面视图绑定
public final class ActivityUnBindBinding implements ViewBinding {
  /**
   * getRoot returns this view, which bind casts to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView currentAccountLabel;

  @NonNull
  public final TextView currentAccountValue;

  /**
   * This card has the same class as the root but is a separate child view, found by the id
   * current_device_card.
   */
  @NonNull
  public final ConstraintLayout currentDeviceCard;

  @NonNull
  public final FrameLayout currentDeviceIconBackground;

  @NonNull
  public final TextView currentDeviceName;

  @NonNull
  public final TextView currentDeviceTag;

  @NonNull
  public final TextView deviceError;

  @NonNull
  public final TextView loginDeviceTitle;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This holds the included title bar's binding, so the title bar's views are reached through
   * titleBar's own fields.
   */
  @NonNull
  public final TitleBarCommentBinding titleBar;

  /**
   * The constructor is private, bind is its only caller, and the arguments follow the field order.
   */
  private ActivityUnBindBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView currentAccountLabel, @NonNull TextView currentAccountValue,
      @NonNull ConstraintLayout currentDeviceCard,
      @NonNull FrameLayout currentDeviceIconBackground, @NonNull TextView currentDeviceName,
      @NonNull TextView currentDeviceTag, @NonNull TextView deviceError,
      @NonNull TextView loginDeviceTitle, @NonNull RecyclerView recyclerView,
      @NonNull TitleBarCommentBinding titleBar) {
    this.rootView = rootView;
    this.currentAccountLabel = currentAccountLabel;
    this.currentAccountValue = currentAccountValue;
    this.currentDeviceCard = currentDeviceCard;
    this.currentDeviceIconBackground = currentDeviceIconBackground;
    this.currentDeviceName = currentDeviceName;
    this.currentDeviceTag = currentDeviceTag;
    this.deviceError = deviceError;
    this.loginDeviceTitle = loginDeviceTitle;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. With attachToRoot false, the inflated root
    // itself is returned.
    View root = inflater.inflate(R.layout.activity_un_bind, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnBindBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error below.
    int id;
    missingId: {
      // This is the first lookup, so a missing current_account_label is reported even if later
      // views are also absent.
      id = R.id.current_account_label;
      TextView currentAccountLabel = ViewBindings.findChildViewById(rootView, id);
      if (currentAccountLabel == null) {
        break missingId;
      }

      id = R.id.current_account_value;
      TextView currentAccountValue = ViewBindings.findChildViewById(rootView, id);
      if (currentAccountValue == null) {
        break missingId;
      }

      id = R.id.current_device_card;
      ConstraintLayout currentDeviceCard = ViewBindings.findChildViewById(rootView, id);
      if (currentDeviceCard == null) {
        break missingId;
      }

      id = R.id.current_device_icon_background;
      FrameLayout currentDeviceIconBackground = ViewBindings.findChildViewById(rootView, id);
      if (currentDeviceIconBackground == null) {
        break missingId;
      }

      id = R.id.current_device_name;
      TextView currentDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (currentDeviceName == null) {
        break missingId;
      }

      id = R.id.current_device_tag;
      TextView currentDeviceTag = ViewBindings.findChildViewById(rootView, id);
      if (currentDeviceTag == null) {
        break missingId;
      }

      id = R.id.device_error;
      TextView deviceError = ViewBindings.findChildViewById(rootView, id);
      if (deviceError == null) {
        break missingId;
      }

      id = R.id.login_device_title;
      TextView loginDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginDeviceTitle == null) {
        break missingId;
      }

      // The id recyclerView keeps its camelCase spelling while the others use underscores. The
      // lookup must match the layout's id exactly.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // This runs only after title_bar was found. An exception from TitleBarCommentBinding.bind is
      // not caught here and leaves this method as it is.
      TitleBarCommentBinding binding_titleBar = TitleBarCommentBinding.bind(titleBar);

      // All ten lookups have succeeded at this point. The cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ActivityUnBindBinding((ConstraintLayout) rootView, currentAccountLabel,
          currentAccountValue, currentDeviceCard, currentDeviceIconBackground, currentDeviceName,
          currentDeviceTag, deviceError, loginDeviceTitle, recyclerView, binding_titleBar);
    }
    // Example name: "com.zalvaren.mobile.n8q4link:id/current_account_label".
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path; the caller gets the NullPointerException instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
