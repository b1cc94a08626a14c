/*
 * Binds the views of activity_swich_line: a search field, a list, loading and retry state views,
 * and an included title bar. inflate builds the layout and passes its root to bind. bind looks up
 * ten views by id in a fixed order and stops at the first absent one, throwing a
 * NullPointerException with its resource name. The title bar is found as a plain View and handed
 * to TitleBarCommentBinding.bind, so the result holds a nested binding rather than the view
 * itself.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvaren.mobile.n8q4link.R;

/// 线路选择界面视图绑定
public final class ActivitySwichLineBinding implements ViewBinding {
  /**
   * This is the layout root, which bind casts to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final FrameLayout lineCard;

  @NonNull
  public final ProgressBar loadingState;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView retryButton;

  @NonNull
  public final ImageView search;

  /**
   * This field is declared as a plain View, so a view of any class under the id search_bg
   * satisfies the lookup.
   */
  @NonNull
  public final View searchBg;

  @NonNull
  public final LinearLayout stateContainer;

  @NonNull
  public final TextView stateMessage;

  /**
   * This is a nested binding for the included title bar rather than a View, and the title bar's
   * own views are reached through it.
   */
  @NonNull
  public final TitleBarCommentBinding titleBar;

  private ActivitySwichLineBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etSearch, @NonNull FrameLayout lineCard,
      @NonNull ProgressBar loadingState, @NonNull RecyclerView recyclerView,
      @NonNull TextView retryButton, @NonNull ImageView search, @NonNull View searchBg,
      @NonNull LinearLayout stateContainer, @NonNull TextView stateMessage,
      @NonNull TitleBarCommentBinding titleBar) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.lineCard = lineCard;
    this.loadingState = loadingState;
    this.recyclerView = recyclerView;
    this.retryButton = retryButton;
    this.search = search;
    this.searchBg = searchBg;
    this.stateContainer = stateContainer;
    this.stateMessage = stateMessage;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySwichLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySwichLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root. If attachToParent is true
    // and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_swich_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySwichLineBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error below.
    int id;
    missingId: {
      // Field names do not always copy their ids: et_search feeds etSearch, while recyclerView
      // keeps its id unchanged.
      id = R.id.et_search;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.line_card;
      FrameLayout lineCard = ViewBindings.findChildViewById(rootView, id);
      if (lineCard == null) {
        break missingId;
      }

      id = R.id.loading_state;
      ProgressBar loadingState = ViewBindings.findChildViewById(rootView, id);
      if (loadingState == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.retry_button;
      TextView retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.search;
      ImageView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_bg;
      View searchBg = ViewBindings.findChildViewById(rootView, id);
      if (searchBg == null) {
        break missingId;
      }

      id = R.id.state_container;
      LinearLayout stateContainer = ViewBindings.findChildViewById(rootView, id);
      if (stateContainer == null) {
        break missingId;
      }

      id = R.id.state_message;
      TextView stateMessage = ViewBindings.findChildViewById(rootView, id);
      if (stateMessage == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // The title bar is found as a View because only the included layout's binding is stored, and
      // its concrete class is not checked here.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // This call is not caught inside the missingId block, so any exception from
      // TitleBarCommentBinding.bind propagates out of this method unchanged.
      TitleBarCommentBinding binding_titleBar = TitleBarCommentBinding.bind(titleBar);

      // This is reached only when all ten lookups return non-null. The cast assumes the root
      // element is a ConstraintLayout.
      return new ActivitySwichLineBinding((ConstraintLayout) rootView, etSearch, lineCard,
          loadingState, recyclerView, retryButton, search, searchBg, stateContainer, stateMessage,
          binding_titleBar);
    }
    // Example name: "com.zalvaren.mobile.n8q4link:id/et_search".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
