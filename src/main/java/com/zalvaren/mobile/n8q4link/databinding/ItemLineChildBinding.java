/*
 * Unlike the other bindings here, this one builds on ViewDataBinding, so besides its view
 * references it carries two bindable variables, an id string and an observable selected-line id.
 * The class is abstract: a concrete subclass supplies the setters, and the getters return the
 * stored fields. Every inflate and bind overload funnels into ViewDataBinding with the
 * item_line_child layout, using DataBindingUtil's default component when none is passed.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.zalvaren.mobile.n8q4link.R;

public abstract class ItemLineChildBinding extends ViewDataBinding {
  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final ImageView imageView22;

  @NonNull
  public final TextView tvName;

  /**
   * This field is null until something assigns it; getId returns it as it stands.
   */
  @Bindable
  protected String mId;

  /**
   * An ObservableField, so a change to the value it holds can be observed without replacing the
   * field itself.
   */
  @Bindable
  protected ObservableField<String> mSelectLineId;

  protected ItemLineChildBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView checkbox, ImageView imageView22, TextView tvName) {
    // _localFieldCount is handed straight to ViewDataBinding; this class does nothing else with
    // it.
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.imageView22 = imageView22;
    this.tvName = tvName;
  }

  /**
   * The setter is abstract, so how setting the value updates the views is decided by a concrete
   * subclass.
   */
  public abstract void setId(String id);

  public String getId() {
    return mId;
  }

  public abstract void setSelectLineId(ObservableField<String> selectLineId);

  public ObservableField<String> getSelectLineId() {
    return mSelectLineId;
  }

  @NonNull
  public static ItemLineChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLineChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed straight through, so attachment follows LayoutInflater's own rules
    // rather than a manual addView.
    return ViewDataBinding.<ItemLineChildBinding>inflateInternal(inflater, R.layout.item_line_child, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLineChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLineChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, the same as the two-argument form with a null
    // root.
    return ViewDataBinding.<ItemLineChildBinding>inflateInternal(inflater, R.layout.item_line_child, null, false, component);
  }

  @NonNull
  public static ItemLineChildBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLineChildBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast trusts that the view holds the item_line_child layout; the base bind returns a
    // ViewDataBinding that this narrows.
    return (ItemLineChildBinding)bind(component, view, R.layout.item_line_child);
  }
}
