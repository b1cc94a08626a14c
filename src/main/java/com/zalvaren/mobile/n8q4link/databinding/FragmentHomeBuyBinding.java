/*
 * Binds the fragment_home_buy layout: a ConstraintLayout root with fourteen children, namely seven
 * TextViews, a LinearLayout, a CheckBox, an ImageView, a Space, a NestedScrollView and two
 * RecyclerViews. inflate produces the tree. bind resolves all fourteen in a fixed order and only
 * then calls the private constructor, so a built binding never holds a null field.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvaren.mobile.n8q4link.R;

public final class FragmentHomeBuyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView benefitsTitle;

  /**
   * buyButton is typed as TextView, so the buy_button view must be a TextView or a subclass of it;
   * any other widget type fails the cast in bind.
   */
  @NonNull
  public final TextView buyButton;

  @NonNull
  public final TextView emptyHit;

  @NonNull
  public final TextView heroTitle;

  @NonNull
  public final LinearLayout membershipCard;

  @NonNull
  public final TextView membershipTitle;

  @NonNull
  public final CheckBox packageAgreement;

  @NonNull
  public final ImageView packageHero;

  @NonNull
  public final Space packageHeroSpacer;

  @NonNull
  public final NestedScrollView packageScroll;

  @NonNull
  public final TextView packageTerms;

  @NonNull
  public final TextView packageTitle;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Two separate lists are bound: recyclerView from R.id.recyclerView and supportRecycler from
   * R.id.support_recycler, and each is set up independently.
   */
  @NonNull
  public final RecyclerView supportRecycler;

  private FragmentHomeBuyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView benefitsTitle, @NonNull TextView buyButton, @NonNull TextView emptyHit,
      @NonNull TextView heroTitle, @NonNull LinearLayout membershipCard,
      @NonNull TextView membershipTitle, @NonNull CheckBox packageAgreement,
      @NonNull ImageView packageHero, @NonNull Space packageHeroSpacer,
      @NonNull NestedScrollView packageScroll, @NonNull TextView packageTerms,
      @NonNull TextView packageTitle, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView supportRecycler) {
    this.rootView = rootView;
    this.benefitsTitle = benefitsTitle;
    this.buyButton = buyButton;
    this.emptyHit = emptyHit;
    this.heroTitle = heroTitle;
    this.membershipCard = membershipCard;
    this.membershipTitle = membershipTitle;
    this.packageAgreement = packageAgreement;
    this.packageHero = packageHero;
    this.packageHeroSpacer = packageHeroSpacer;
    this.packageScroll = packageScroll;
    this.packageTerms = packageTerms;
    this.packageTitle = packageTitle;
    this.recyclerView = recyclerView;
    this.supportRecycler = supportRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBuyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params; attaching is done by the addView below when
    // attachToParent is true, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_buy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBuyBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    // The fourteen lookups run in field order from benefits_title to support_recycler. With
    // package_hero and support_recycler both absent, the break happens at package_hero, the eighth
    // check, and the message names only package_hero.
    missingId: {
      id = R.id.benefits_title;
      TextView benefitsTitle = ViewBindings.findChildViewById(rootView, id);
      if (benefitsTitle == null) {
        break missingId;
      }

      id = R.id.buy_button;
      TextView buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.empty_hit;
      TextView emptyHit = ViewBindings.findChildViewById(rootView, id);
      if (emptyHit == null) {
        break missingId;
      }

      id = R.id.hero_title;
      TextView heroTitle = ViewBindings.findChildViewById(rootView, id);
      if (heroTitle == null) {
        break missingId;
      }

      id = R.id.membership_card;
      LinearLayout membershipCard = ViewBindings.findChildViewById(rootView, id);
      if (membershipCard == null) {
        break missingId;
      }

      id = R.id.membership_title;
      TextView membershipTitle = ViewBindings.findChildViewById(rootView, id);
      if (membershipTitle == null) {
        break missingId;
      }

      id = R.id.package_agreement;
      CheckBox packageAgreement = ViewBindings.findChildViewById(rootView, id);
      if (packageAgreement == null) {
        break missingId;
      }

      id = R.id.package_hero;
      ImageView packageHero = ViewBindings.findChildViewById(rootView, id);
      if (packageHero == null) {
        break missingId;
      }

      id = R.id.package_hero_spacer;
      // A Space draws nothing, but the package_hero_spacer id must still exist in the layout;
      // removing it makes bind throw even if no caller uses the field.
      Space packageHeroSpacer = ViewBindings.findChildViewById(rootView, id);
      if (packageHeroSpacer == null) {
        break missingId;
      }

      id = R.id.package_scroll;
      NestedScrollView packageScroll = ViewBindings.findChildViewById(rootView, id);
      if (packageScroll == null) {
        break missingId;
      }

      id = R.id.package_terms;
      TextView packageTerms = ViewBindings.findChildViewById(rootView, id);
      if (packageTerms == null) {
        break missingId;
      }

      id = R.id.package_title;
      TextView packageTitle = ViewBindings.findChildViewById(rootView, id);
      if (packageTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.support_recycler;
      RecyclerView supportRecycler = ViewBindings.findChildViewById(rootView, id);
      if (supportRecycler == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; since seven are TextViews,
      // swapping two would still compile yet wire those fields to the wrong views.
      return new FragmentHomeBuyBinding((ConstraintLayout) rootView, benefitsTitle, buyButton,
          emptyHit, heroTitle, membershipCard, membershipTitle, packageAgreement, packageHero,
          packageHeroSpacer, packageScroll, packageTerms, packageTitle, recyclerView,
          supportRecycler);
    }
    // getResourceName maps the numeric id back to its full resource name, ending in id/ and the
    // entry name, so the message reads as a layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
