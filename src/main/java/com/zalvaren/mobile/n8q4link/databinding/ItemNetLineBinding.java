/*
 * Holds the five id'd views of item_net_line as public final fields and provides static ways to
 * create the binding. The inflate overloads either build a new view tree or, through bind, attach
 * to an existing root. The overloads without a component pass DataBindingUtil's default component.
 * Each path ends in ViewDataBinding.inflateInternal or bind with R.layout.item_net_line, so every
 * one returns the binding built for that layout.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaren.mobile.n8q4link.R;

public abstract class ItemNetLineBinding extends ViewDataBinding {
  @NonNull
  public final ImageView countryIcon;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textView23;

  @NonNull
  public final TextView textView26;

  /**
   * The subclass passes the observable field count and the views it found by id. They are kept
   * unchanged for callers to fill.
   */
  protected ItemNetLineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView countryIcon, ImageView ivArrow, RecyclerView recyclerView, TextView textView23,
      TextView textView26) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countryIcon = countryIcon;
    this.ivArrow = ivArrow;
    this.recyclerView = recyclerView;
    this.textView23 = textView23;
    this.textView26 = textView26;
  }

  @NonNull
  public static ItemNetLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows the LayoutInflater rule: when false, root only supplies layout params
    // and the new view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNetLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemNetLineBinding>inflateInternal(inflater, R.layout.item_net_line, root, attachToRoot, component);
  }

  @NonNull
  public static ItemNetLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNetLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given here, so the inflated row is detached and has no parent layout params.
    return ViewDataBinding.<ItemNetLineBinding>inflateInternal(inflater, R.layout.item_net_line, null, false, component);
  }

  @NonNull
  public static ItemNetLineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemNetLineBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated item_net_line, because the result is cast to this type.
    return (ItemNetLineBinding)bind(component, view, R.layout.item_net_line);
  }
}
