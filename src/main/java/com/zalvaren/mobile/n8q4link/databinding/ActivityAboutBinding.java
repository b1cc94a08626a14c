/*
 * Binds the about screen's layout to typed fields. inflate builds the view tree and passes its
 * root to bind, which looks up each required child by id in a fixed order. bind then either builds
 * the binding or throws, naming the first id it could not find. The title bar is wrapped in its
 * own TitleBarCommentBinding, so its children are reached through titleBar. After construction
 * every field is final and keeps the views found at bind time.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvaren.mobile.n8q4link.R;

/**
 * Holds non-null references to the root and thirteen child views. The constructor is private and
 * bind is its only caller.
 */
public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView aboutLogo;

  @NonNull
  public final LinearLayout aboutLogoCard;

  @NonNull
  public final ConstraintLayout aboutOfficial;

  @NonNull
  public final FrameLayout aboutPrivacy;

  @NonNull
  public final NestedScrollView aboutScroll;

  @NonNull
  public final FrameLayout aboutTerms;

  @NonNull
  public final FrameLayout aboutUpdate;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final ImageView officialChevron;

  @NonNull
  public final ImageView officialIcon;

  @NonNull
  public final TextView officialTitle;

  @NonNull
  public final TextView officialUrl;

  /**
   * A nested binding for the included title bar rather than a raw View.
   */
  @NonNull
  public final TitleBarCommentBinding titleBar;

  private ActivityAboutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView aboutLogo,
      @NonNull LinearLayout aboutLogoCard, @NonNull ConstraintLayout aboutOfficial,
      @NonNull FrameLayout aboutPrivacy, @NonNull NestedScrollView aboutScroll,
      @NonNull FrameLayout aboutTerms, @NonNull FrameLayout aboutUpdate,
      @NonNull TextView appVersion, @NonNull ImageView officialChevron,
      @NonNull ImageView officialIcon, @NonNull TextView officialTitle,
      @NonNull TextView officialUrl, @NonNull TitleBarCommentBinding titleBar) {
    this.rootView = rootView;
    this.aboutLogo = aboutLogo;
    this.aboutLogoCard = aboutLogoCard;
    this.aboutOfficial = aboutOfficial;
    this.aboutPrivacy = aboutPrivacy;
    this.aboutScroll = aboutScroll;
    this.aboutTerms = aboutTerms;
    this.aboutUpdate = aboutUpdate;
    this.appVersion = appVersion;
    this.officialChevron = officialChevron;
    this.officialIcon = officialIcon;
    this.officialTitle = officialTitle;
    this.officialUrl = officialUrl;
    this.titleBar = titleBar;
  }

  /**
   * Returns the ConstraintLayout that was handed to bind, the top of this screen's tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container.
   */
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached every time and attaches the root by hand afterwards. When inflate
    // attaches, it returns the parent, so this order makes sure bind receives the layout's own
    // root.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException instead of returning null when a required child is absent, so the
   * result never needs a null check.
   */
  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks out of this block with id still holding the missing view's id. A
    // successful pass returns inside the block and never reaches the code below it.
    missingId: {
      id = R.id.about_logo;
      ImageView aboutLogo = ViewBindings.findChildViewById(rootView, id);
      if (aboutLogo == null) {
        break missingId;
      }

      id = R.id.about_logo_card;
      LinearLayout aboutLogoCard = ViewBindings.findChildViewById(rootView, id);
      if (aboutLogoCard == null) {
        break missingId;
      }

      id = R.id.about_official;
      ConstraintLayout aboutOfficial = ViewBindings.findChildViewById(rootView, id);
      if (aboutOfficial == null) {
        break missingId;
      }

      id = R.id.about_privacy;
      FrameLayout aboutPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (aboutPrivacy == null) {
        break missingId;
      }

      id = R.id.about_scroll;
      NestedScrollView aboutScroll = ViewBindings.findChildViewById(rootView, id);
      if (aboutScroll == null) {
        break missingId;
      }

      id = R.id.about_terms;
      FrameLayout aboutTerms = ViewBindings.findChildViewById(rootView, id);
      if (aboutTerms == null) {
        break missingId;
      }

      id = R.id.about_update;
      FrameLayout aboutUpdate = ViewBindings.findChildViewById(rootView, id);
      if (aboutUpdate == null) {
        break missingId;
      }

      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.official_chevron;
      ImageView officialChevron = ViewBindings.findChildViewById(rootView, id);
      if (officialChevron == null) {
        break missingId;
      }

      id = R.id.official_icon;
      ImageView officialIcon = ViewBindings.findChildViewById(rootView, id);
      if (officialIcon == null) {
        break missingId;
      }

      id = R.id.official_title;
      TextView officialTitle = ViewBindings.findChildViewById(rootView, id);
      if (officialTitle == null) {
        break missingId;
      }

      id = R.id.official_url;
      TextView officialUrl = ViewBindings.findChildViewById(rootView, id);
      if (officialUrl == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // Fetched as a plain View because it is the root of an included layout that gets its own
      // binding on the next step.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarCommentBinding binding_titleBar = TitleBarCommentBinding.bind(titleBar);

      // The cast requires the bound view to be a ConstraintLayout. Any other root type throws
      // ClassCastException here.
      return new ActivityAboutBinding((ConstraintLayout) rootView, aboutLogo, aboutLogoCard,
          aboutOfficial, aboutPrivacy, aboutScroll, aboutTerms, aboutUpdate, appVersion,
          officialChevron, officialIcon, officialTitle, officialUrl, binding_titleBar);
    }
    // Turns the numeric id into its resource name. For example, a missing about_terms gives a
    // message ending in id/about_terms.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
