/*
 * Binds the toolbar_light_dark layout, whose root view is itself the Toolbar. bind does no child
 * lookup, and getRoot and the toolbar field refer to the same object.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.zalvaren.mobile.n8q4link.R;

public final class ToolbarLightDarkBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar toolbar;

  private ToolbarLightDarkBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarLightDarkBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the Toolbar gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarLightDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params; the Toolbar is attached below, if at all, so bind
    // receives the Toolbar.
    View root = inflater.inflate(R.layout.toolbar_light_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarLightDarkBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so this check is what turns a null argument into an
    // exception naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a Toolbar; any other view type throws ClassCastException here.
    Toolbar toolbar = (Toolbar) rootView;

    return new ToolbarLightDarkBinding((Toolbar) rootView, toolbar);
  }
}
