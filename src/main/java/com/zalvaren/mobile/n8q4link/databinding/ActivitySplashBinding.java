/*
 * Binds the splash layout. inflate builds R.layout.activity_splash, and bind finds three views by
 * id. bind throws a NullPointerException naming the first one that is absent; otherwise it wraps
 * all three with the ConstraintLayout root.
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

/// 启动页视图绑定
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is filled from the id spla_text, spelled as it stands, and the view must be a
   * GradientTextView.
   */
  @NonNull
  public final GradientTextView splaText;

  @NonNull
  public final ImageView splashHero;

  @NonNull
  public final TextView splashSubtitle;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull GradientTextView splaText, @NonNull ImageView splashHero,
      @NonNull TextView splashSubtitle) {
    this.rootView = rootView;
    this.splaText = splaText;
    this.splashHero = splashHero;
    this.splashSubtitle = splashSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false so that the root view, not the parent, is
    // returned. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      // This throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error below.
    int id;
    // bind checks spla_text, splashHero and splashSubtitle in that order, so only the first
    // missing one is reported.
    missingId: {
      id = R.id.spla_text;
      GradientTextView splaText = ViewBindings.findChildViewById(rootView, id);
      if (splaText == null) {
        break missingId;
      }

      id = R.id.splashHero;
      ImageView splashHero = ViewBindings.findChildViewById(rootView, id);
      if (splashHero == null) {
        break missingId;
      }

      id = R.id.splashSubtitle;
      TextView splashSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (splashSubtitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivitySplashBinding((ConstraintLayout) rootView, splaText, splashHero,
          splashSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the id's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
