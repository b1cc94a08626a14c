/*
 * Binds the profile-content editor screen: an app bar with a toolbar, a TextProcessor editor and a
 * linear progress indicator, all under a CoordinatorLayout root. inflate builds the tree detached
 * and hands it to bind. bind looks up the four children in order and throws on the first missing
 * one, naming its id.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.blacksquircle.ui.editorkit.widget.TextProcessor;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.zalvaren.mobile.n8q4link.R;

/**
 * Each field is final and non-null. Only bind creates instances, through the private constructor.
 */
public final class ActivityEditProfileContentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final TextProcessor editor;

  @NonNull
  public final LinearProgressIndicator progressView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Stores the views exactly as bind found them and does no further checking.
   */
  private ActivityEditProfileContentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull TextProcessor editor,
      @NonNull LinearProgressIndicator progressView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.editor = editor;
    this.progressView = progressView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditProfileContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditProfileContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the root afterwards if asked, so bind gets the
    // layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_edit_profile_content, parent, false);
    // attachToParent set to true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditProfileContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A missing view breaks out with id holding its id, and a complete set returns inside this
    // block.
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.editor;
      // The generic lookup is assigned to a TextProcessor, so a view of another type at this id
      // throws ClassCastException on this line.
      TextProcessor editor = ViewBindings.findChildViewById(rootView, id);
      if (editor == null) {
        break missingId;
      }

      id = R.id.progressView;
      LinearProgressIndicator progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout for this cast to succeed.
      return new ActivityEditProfileContentBinding((CoordinatorLayout) rootView, appbarLayout,
          editor, progressView, toolbar);
    }
    // Converts the failing id to its resource name. For example, a missing toolbar gives a message
    // ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
