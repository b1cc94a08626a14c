/*
 * Binds the unbind_item layout: a ConstraintLayout root holding four TextViews (currentDevice,
 * deviceName, deviceTime, unbind), a FrameLayout (deviceIconBackground) and an ImageView
 * (imageIcon). The inflate overloads funnel into bind. bind looks up each ID in turn and passes
 * the results to the private constructor only when all six are present; otherwise it throws,
 * naming the first missing ID.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvaren.mobile.n8q4link.R;

public final class UnbindItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView currentDevice;

  @NonNull
  public final FrameLayout deviceIconBackground;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView deviceTime;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final TextView unbind;

  private UnbindItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView currentDevice, @NonNull FrameLayout deviceIconBackground,
      @NonNull TextView deviceName, @NonNull TextView deviceTime, @NonNull ImageView imageIcon,
      @NonNull TextView unbind) {
    this.rootView = rootView;
    this.currentDevice = currentDevice;
    this.deviceIconBackground = deviceIconBackground;
    this.deviceName = deviceName;
    this.deviceTime = deviceTime;
    this.imageIcon = imageIcon;
    this.unbind = unbind;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnbindItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnbindItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; attaching here would make the call return the parent
    // instead of the item root that bind needs.
    View root = inflater.inflate(R.layout.unbind_item, parent, false);
    // A true flag requires a non-null parent because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnbindItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the written order: current_device, device_icon_background, device_name,
    // device_time, image_icon, unbind. Only the first absent ID is reported; if device_name and
    // unbind are both missing, device_name is named.
    missingId: {
      id = R.id.current_device;
      TextView currentDevice = ViewBindings.findChildViewById(rootView, id);
      if (currentDevice == null) {
        break missingId;
      }

      id = R.id.device_icon_background;
      // The result is cast to FrameLayout, so a view of another type under this ID throws
      // ClassCastException rather than reaching the missing-view path.
      FrameLayout deviceIconBackground = ViewBindings.findChildViewById(rootView, id);
      if (deviceIconBackground == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.device_time;
      TextView deviceTime = ViewBindings.findChildViewById(rootView, id);
      if (deviceTime == null) {
        break missingId;
      }

      id = R.id.image_icon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.unbind;
      TextView unbind = ViewBindings.findChildViewById(rootView, id);
      if (unbind == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new UnbindItemBinding((ConstraintLayout) rootView, currentDevice, deviceIconBackground,
          deviceName, deviceTime, imageIcon, unbind);
    }
    // The numeric id is turned into its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
