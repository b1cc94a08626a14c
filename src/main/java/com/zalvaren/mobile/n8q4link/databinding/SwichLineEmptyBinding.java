/*
 * Binds the swich_line_empty layout, whose ConstraintLayout root holds a hitText TextView and an
 * image ImageView. It fails through bind as soon as either child cannot be found.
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

public final class SwichLineEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView hitText;

  @NonNull
  public final ImageView image;

  private SwichLineEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView hitText,
      @NonNull ImageView image) {
    this.rootView = rootView;
    this.hitText = hitText;
    this.image = image;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwichLineEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwichLineEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater. The reason is that inflate with
    // attach true returns the parent, and bind needs the inflated root.
    View root = inflater.inflate(R.layout.swich_line_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwichLineEmptyBinding bind(@NonNull View rootView) {
    int id;
    // hit_text is checked first, so when both children are absent the exception names hit_text and
    // image is never looked up.
    missingId: {
      id = R.id.hit_text;
      TextView hitText = ViewBindings.findChildViewById(rootView, id);
      if (hitText == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast.
      return new SwichLineEmptyBinding((ConstraintLayout) rootView, hitText, image);
    }
    // id holds the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
