/*
 * Holds typed references to the body text, image and title of the item_guide layout. The title is
 * a GradientTextView, the project's own view type, rather than a plain TextView. inflate inflates
 * the layout and passes its root to bind, which looks up the three children by id and either
 * builds the object or throws, naming the first missing id.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvaren.mobile.n8q4link.R;
import com.zalvaren.mobile.n8q4link.ui.view.GradientTextView;

public final class ItemGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView guideBody;

  @NonNull
  public final ImageView guideImage;

  @NonNull
  public final GradientTextView guideTitle;

  private ItemGuideBinding(@NonNull ConstraintLayout rootView, @NonNull TextView guideBody,
      @NonNull ImageView guideImage, @NonNull GradientTextView guideTitle) {
    this.rootView = rootView;
    this.guideBody = guideBody;
    this.guideImage = guideImage;
    this.guideTitle = guideTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false so that the inflated root, not the parent, is returned; when attachToParent
    // is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.item_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGuideBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.guideBody;
      TextView guideBody = ViewBindings.findChildViewById(rootView, id);
      if (guideBody == null) {
        break missingId;
      }

      id = R.id.guideImage;
      ImageView guideImage = ViewBindings.findChildViewById(rootView, id);
      if (guideImage == null) {
        break missingId;
      }

      id = R.id.guideTitle;
      // findChildViewById is generic, so the cast to GradientTextView happens at this assignment;
      // a view with this id of another type throws a ClassCastException here rather than returning
      // null.
      GradientTextView guideTitle = ViewBindings.findChildViewById(rootView, id);
      if (guideTitle == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new ItemGuideBinding((ConstraintLayout) rootView, guideBody, guideImage, guideTitle);
    }
    // Reached only by a break, so id names the first of guideBody, guideImage and guideTitle that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
