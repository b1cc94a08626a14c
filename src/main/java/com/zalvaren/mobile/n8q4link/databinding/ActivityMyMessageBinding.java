/*
 * Holds typed references to the activity_my_message views: the empty-state text, the retry text,
 * the message list and the nested title bar. It holds only references; showing or hiding the empty
 * and retry states is left to the caller. Either inflate overload inflates detached, attaches on
 * request, and ends in bind. bind checks four ids in order and throws on the first one missing.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvaren.mobile.n8q4link.R;

/**
 * Binding for activity_my_message; the list takes its LayoutManager from the layout.
 */
public final class ActivityMyMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyState;

  @NonNull
  public final TextView messageRetry;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBarCommentBinding titleBar;

  private ActivityMyMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyState,
      @NonNull TextView messageRetry, @NonNull RecyclerView recyclerView,
      @NonNull TitleBarCommentBinding titleBar) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.messageRetry = messageRetry;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false, so the returned view is the layout root and bind can wrap it
    // directly.
    View root = inflater.inflate(R.layout.activity_my_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyMessageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups run in constructor order: empty_state, message_retry, recyclerView, then
      // title_bar.
      id = R.id.empty_state;
      TextView emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.message_retry;
      TextView messageRetry = ViewBindings.findChildViewById(rootView, id);
      if (messageRetry == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // The title bar is an included layout, found as a plain View before it is wrapped.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // This nested bind can throw for ids inside the title bar layout itself.
      TitleBarCommentBinding binding_titleBar = TitleBarCommentBinding.bind(titleBar);

      // The cast assumes that the root of activity_my_message is a LinearLayout.
      return new ActivityMyMessageBinding((LinearLayout) rootView, emptyState, messageRetry,
          recyclerView, binding_titleBar);
    }
    // Reached only through a break; id still names the view that was not found, for example
    // message_retry when only that one is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
