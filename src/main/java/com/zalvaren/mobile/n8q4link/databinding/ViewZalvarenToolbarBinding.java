/*
 * Binds the view_zalvaren_toolbar layout: a ConstraintLayout root holding a back button and a
 * title text view. Both inflate overloads delegate to bind, which checks that every required child
 * exists before it builds the instance, so a binding never holds a null field. getRoot hands back
 * the same root that was passed to bind.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvaren.mobile.n8q4link.R;

public final class ViewZalvarenToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton zalvarenToolbarBack;

  @NonNull
  public final AppCompatTextView zalvarenToolbarTitle;

  private ViewZalvarenToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton zalvarenToolbarBack,
      @NonNull AppCompatTextView zalvarenToolbarTitle) {
    this.rootView = rootView;
    this.zalvarenToolbarBack = zalvarenToolbarBack;
    this.zalvarenToolbarTitle = zalvarenToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewZalvarenToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewZalvarenToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled here rather than by the inflater, so the returned root is the
    // layout itself and never the parent; parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_zalvaren_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewZalvarenToolbarBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to a single error path. id is
    // reassigned before each lookup, so after a break it identifies the child that was not found.
    // For example, when zalvaren_toolbar_back exists but zalvaren_toolbar_title does not, the
    // second break fires and the error names the title.
    missingId: {
      id = R.id.zalvaren_toolbar_back;
      AppCompatImageButton zalvarenToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (zalvarenToolbarBack == null) {
        break missingId;
      }

      id = R.id.zalvaren_toolbar_title;
      AppCompatTextView zalvarenToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (zalvarenToolbarTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ViewZalvarenToolbarBinding((ConstraintLayout) rootView, zalvarenToolbarBack,
          zalvarenToolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
