/*
 * Binds the title_bar_comment layout: a RelativeLayout root with two ImageViews (back, rightImage)
 * and three TextViews (backtitle, commTitle, rightText). inflate builds the view tree and hands
 * its root to bind. bind checks the five IDs one after another and throws on the first that is
 * missing, so callers can use every field without null checks.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvaren.mobile.n8q4link.R;

public final class TitleBarCommentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView backtitle;

  @NonNull
  public final TextView commTitle;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final TextView rightText;

  private TitleBarCommentBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull TextView backtitle, @NonNull TextView commTitle, @NonNull ImageView rightImage,
      @NonNull TextView rightText) {
    this.rootView = rootView;
    this.back = back;
    this.backtitle = backtitle;
    this.commTitle = commTitle;
    this.rightImage = rightImage;
    this.rightText = rightText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root keeps only the layout params it declares itself and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBarCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; the root is never attached by the
    // inflater.
    View root = inflater.inflate(R.layout.title_bar_comment, parent, false);
    // attachToParent true with a null parent fails on addView, so this flag needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarCommentBinding bind(@NonNull View rootView) {
    int id;
    // The order of checks decides the message. If right_image and right_text are both absent, the
    // break happens at right_image and the exception names it.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.backtitle;
      // findChildViewById casts to the declared type, so a view with this ID that is not a
      // TextView fails with ClassCastException rather than the missing-view error.
      TextView backtitle = ViewBindings.findChildViewById(rootView, id);
      if (backtitle == null) {
        break missingId;
      }

      id = R.id.comm_title;
      TextView commTitle = ViewBindings.findChildViewById(rootView, id);
      if (commTitle == null) {
        break missingId;
      }

      id = R.id.right_image;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.right_text;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout.
      return new TitleBarCommentBinding((RelativeLayout) rootView, back, backtitle, commTitle,
          rightImage, rightText);
    }
    // The resource name, not the raw integer ID, goes into the message so a failure points at the
    // layout ID directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
