/*
 * Binds the unbind_dialog_item layout: a ConstraintLayout root with four AppCompatTextViews
 * (cancel, confirm, content, title) and two AppCompatImageViews (close, unbindDialogImage). Both
 * inflate overloads pass the inflated root to bind. bind resolves the six children in a fixed
 * order and either returns a fully filled instance or throws on the first ID it cannot find.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvaren.mobile.n8q4link.R;

public final class UnbindDialogItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView cancel;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final AppCompatTextView confirm;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatImageView unbindDialogImage;

  private UnbindDialogItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView cancel, @NonNull AppCompatImageView close,
      @NonNull AppCompatTextView confirm, @NonNull AppCompatTextView content,
      @NonNull AppCompatTextView title, @NonNull AppCompatImageView unbindDialogImage) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.close = close;
    this.confirm = confirm;
    this.content = content;
    this.title = title;
    this.unbindDialogImage = unbindDialogImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnbindDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is inflated without parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnbindDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the inflater would return the parent rather than the root. Passing
    // false and adding the root by hand keeps bind working on the dialog item's own root.
    View root = inflater.inflate(R.layout.unbind_dialog_item, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnbindDialogItemBinding bind(@NonNull View rootView) {
    int id;
    // Checks run cancel, close, confirm, content, title, then unbind_dialog_image. If confirm and
    // title are both absent, the break fires at confirm, so the exception reports confirm and
    // later IDs are not looked up.
    missingId: {
      id = R.id.cancel;
      // The lookup casts to AppCompatTextView, so a plain TextView under this ID would throw
      // ClassCastException instead of being reported as missing.
      AppCompatTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirm;
      AppCompatTextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.content;
      AppCompatTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.unbind_dialog_image;
      AppCompatImageView unbindDialogImage = ViewBindings.findChildViewById(rootView, id);
      if (unbindDialogImage == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout.
      return new UnbindDialogItemBinding((ConstraintLayout) rootView, cancel, close, confirm,
          content, title, unbindDialogImage);
    }
    // Only a break reaches this line. id names the first failed lookup, and its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
