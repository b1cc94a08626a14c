/*
 * Holds typed references to the activity_language views: the three language radio buttons, the
 * group that contains them, and the nested title bar binding. Both inflate overloads end in bind.
 * bind looks up each required id in turn and either builds the binding or throws an exception
 * naming the first id it could not find.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvaren.mobile.n8q4link.R;

/**
 * Binding for activity_language; the three language buttons sit in language_group.
 */
public final class ActivityLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton languageArabic;

  @NonNull
  public final RadioButton languageChinese;

  @NonNull
  public final RadioButton languageEnglish;

  @NonNull
  public final RadioGroup languageGroup;

  @NonNull
  public final TitleBarCommentBinding titleBar;

  private ActivityLanguageBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton languageArabic, @NonNull RadioButton languageChinese,
      @NonNull RadioButton languageEnglish, @NonNull RadioGroup languageGroup,
      @NonNull TitleBarCommentBinding titleBar) {
    this.rootView = rootView;
    this.languageArabic = languageArabic;
    this.languageChinese = languageChinese;
    this.languageEnglish = languageEnglish;
    this.languageGroup = languageGroup;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, and bind
    // needs that root. When attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the id currently being looked up, so after any break it names the view that
    // was missing for the message below.
    missingId: {
      id = R.id.language_arabic;
      RadioButton languageArabic = ViewBindings.findChildViewById(rootView, id);
      if (languageArabic == null) {
        break missingId;
      }

      id = R.id.language_chinese;
      RadioButton languageChinese = ViewBindings.findChildViewById(rootView, id);
      if (languageChinese == null) {
        break missingId;
      }

      id = R.id.language_english;
      RadioButton languageEnglish = ViewBindings.findChildViewById(rootView, id);
      if (languageEnglish == null) {
        break missingId;
      }

      id = R.id.language_group;
      RadioGroup languageGroup = ViewBindings.findChildViewById(rootView, id);
      if (languageGroup == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // The title bar is an included layout. It is found as a plain View and then wrapped by its
      // own binding, whose bind may throw in turn for ids inside it.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarCommentBinding binding_titleBar = TitleBarCommentBinding.bind(titleBar);

      // The cast assumes that the root of activity_language is a LinearLayout; a different root
      // class fails here with ClassCastException.
      return new ActivityLanguageBinding((LinearLayout) rootView, languageArabic, languageChinese,
          languageEnglish, languageGroup, binding_titleBar);
    }
    // Reached only through a break. For example, if language_chinese is absent, the message names
    // that resource, and language_english and the views after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
