/*
 * Binds the dialog_slide_verification layout: a LinearLayout root holding a SeekBar and a hint
 * TextView, exposed as slideControl and slideHint. inflate builds the tree and bind checks both
 * children before building the object. If either is missing, bind throws NullPointerException
 * naming the first missing id.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvaren.mobile.n8q4link.R;

public final class DialogSlideVerificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar slideControl;

  @NonNull
  public final TextView slideHint;

  private DialogSlideVerificationBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar slideControl, @NonNull TextView slideHint) {
    this.rootView = rootView;
    this.slideControl = slideControl;
    this.slideHint = slideHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSlideVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to derive layout params from, so the root's
    // layout_ attributes are not applied until it is added to some parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSlideVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_slide_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSlideVerificationBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    missingId: {
      // These ids are camelCase, unlike the snake_case ids in sibling layouts, so here the R.id
      // names match the field names exactly.
      id = R.id.slideControl;
      SeekBar slideControl = ViewBindings.findChildViewById(rootView, id);
      if (slideControl == null) {
        break missingId;
      }

      id = R.id.slideHint;
      TextView slideHint = ViewBindings.findChildViewById(rootView, id);
      if (slideHint == null) {
        break missingId;
      }

      return new DialogSlideVerificationBinding((LinearLayout) rootView, slideControl, slideHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
