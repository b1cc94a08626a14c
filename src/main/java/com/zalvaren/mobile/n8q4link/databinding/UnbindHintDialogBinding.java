/*
 * Binds the unbind_hint_dialog layout: a LinearLayout root with confirm and hint TextViews. It
 * refuses to build an instance unless both children are found.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvaren.mobile.n8q4link.R;

public final class UnbindHintDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView hint;

  private UnbindHintDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView confirm,
      @NonNull TextView hint) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.hint = hint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnbindHintDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the root keeps only its own declared layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnbindHintDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here means the call returns the inflated root even when a parent is given.
    // Attaching happens below only when the caller asks for it.
    View root = inflater.inflate(R.layout.unbind_hint_dialog, parent, false);
    // attachToParent true needs a non-null parent, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnbindHintDialogBinding bind(@NonNull View rootView) {
    int id;
    // confirm is looked up before hint. If both are missing, the exception names confirm.
    missingId: {
      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new UnbindHintDialogBinding((LinearLayout) rootView, confirm, hint);
    }
    // This line is reached only by a break, with id left at the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
