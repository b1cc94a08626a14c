/*
 * Binds the inflated view_progress_bar layout to typed fields: a RelativeLayout root holding a
 * ProgressBar and a TextView. Callers either inflate through one of the two inflate overloads,
 * which both end in bind, or call bind on a view they already have. The binding keeps no state
 * beyond the three views it was built with.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvaren.mobile.n8q4link.R;

public final class ViewProgressBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final TextView textView4;

  private ViewProgressBarBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressBar2, @NonNull TextView textView4) {
    this.rootView = rootView;
    this.progressBar2 = progressBar2;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the view is added at most once, by the
    // explicit addView below; passing attachToParent as true with a null parent fails there with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProgressBarBinding bind(@NonNull View rootView) {
    int id;
    // Each required child is looked up in order, and the first one that is missing breaks out of
    // this block with id still holding its resource id. If textView4 is absent, id is
    // R.id.textView4 and the exception names that id. The root must be a RelativeLayout, or the
    // cast throws ClassCastException.
    missingId: {
      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      return new ViewProgressBarBinding((RelativeLayout) rootView, progressBar2, textView4);
    }
    // Turns the numeric id into its resource name so the error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
