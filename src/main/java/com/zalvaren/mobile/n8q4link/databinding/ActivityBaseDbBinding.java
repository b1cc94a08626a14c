/*
 * Declares the typed views of the base data-binding layout: a frame container, a toolbar group, a
 * back icon, a parent ConstraintLayout and a title. The class is abstract, so every factory method
 * here gets its object from ViewDataBinding's inflateInternal or bind for
 * R.layout.activity_base_db rather than from a constructor. Each overload without a component
 * argument fills in DataBindingUtil's default component and delegates to the matching overload
 * that takes one.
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
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvaren.mobile.n8q4link.R;

/**
 * Subclasses supply the five views through the protected constructor, and each one stays fixed for
 * the life of the binding.
 */
public abstract class ActivityBaseDbBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flParent;

  @NonNull
  public final Group groupToolbar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Passes the binding component, the root and the local field count to ViewDataBinding unchanged,
   * then stores the views.
   */
  protected ActivityBaseDbBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flParent, Group groupToolbar, ImageView ivBack, ConstraintLayout parent,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flParent = flParent;
    this.groupToolbar = groupToolbar;
    this.ivBack = ivBack;
    this.parent = parent;
    this.tvTitle = tvTitle;
  }

  /**
   * Uses the default binding component and leaves the work to the four-argument overload.
   */
  @NonNull
  public static ActivityBaseDbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_base_db, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityBaseDbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_base_db into root, attaching it only if attachToRoot is
    // true, and returns the binding the library resolves for that layout.
    return ViewDataBinding.<ActivityBaseDbBinding>inflateInternal(inflater, R.layout.activity_base_db, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBaseDbBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_base_db, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityBaseDbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root with attach false, so the inflated view has no parent until a caller adds
    // it.
    return ViewDataBinding.<ActivityBaseDbBinding>inflateInternal(inflater, R.layout.activity_base_db, null, false, component);
  }

  /**
   * Binds a view that is already inflated, using the default component.
   */
  public static ActivityBaseDbBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityBaseDbBinding bind(@NonNull View view, @Nullable Object component) {
    // Hands the layout id to ViewDataBinding along with the view so the library resolves the
    // binding for activity_base_db, then casts the result to this type.
    return (ActivityBaseDbBinding)bind(component, view, R.layout.activity_base_db);
  }
}
