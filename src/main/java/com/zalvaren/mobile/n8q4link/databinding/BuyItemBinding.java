/*
 * Binds the buy_item layout: a ConstraintLayout root with seven TextViews, each held in a public
 * final field so callers can set text without searching the tree again. inflate creates the view
 * tree and bind resolves every child by id. The object is built only once all seven exist;
 * otherwise bind throws, naming the first absent id.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvaren.mobile.n8q4link.R;

public final class BuyItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cardMoney;

  @NonNull
  public final TextView cardType;

  @NonNull
  public final TextView dailyPrice;

  @NonNull
  public final TextView hitTag;

  @NonNull
  public final TextView money;

  @NonNull
  public final TextView regularPrice;

  @NonNull
  public final TextView totalToday;

  private BuyItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cardMoney,
      @NonNull TextView cardType, @NonNull TextView dailyPrice, @NonNull TextView hitTag,
      @NonNull TextView money, @NonNull TextView regularPrice, @NonNull TextView totalToday) {
    this.rootView = rootView;
    this.cardMoney = cardMoney;
    this.cardType = cardType;
    this.dailyPrice = dailyPrice;
    this.hitTag = hitTag;
    this.money = money;
    this.regularPrice = regularPrice;
    this.totalToday = totalToday;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuyItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ width, height and margins are not applied until a parent adopts it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating never attaches here; parent, if given, only supplies layout params, and the
    // optional addView below does the attaching, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.buy_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuyItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    // Each lookup writes its id before testing, so after a break, id is the one that failed; with
    // card_type and money both absent, the message names only card_type, the earlier check.
    missingId: {
      id = R.id.card_money;
      TextView cardMoney = ViewBindings.findChildViewById(rootView, id);
      if (cardMoney == null) {
        break missingId;
      }

      id = R.id.card_type;
      TextView cardType = ViewBindings.findChildViewById(rootView, id);
      if (cardType == null) {
        break missingId;
      }

      id = R.id.daily_price;
      TextView dailyPrice = ViewBindings.findChildViewById(rootView, id);
      if (dailyPrice == null) {
        break missingId;
      }

      id = R.id.hit_tag;
      TextView hitTag = ViewBindings.findChildViewById(rootView, id);
      if (hitTag == null) {
        break missingId;
      }

      id = R.id.money;
      TextView money = ViewBindings.findChildViewById(rootView, id);
      if (money == null) {
        break missingId;
      }

      id = R.id.regular_price;
      TextView regularPrice = ViewBindings.findChildViewById(rootView, id);
      if (regularPrice == null) {
        break missingId;
      }

      id = R.id.total_today;
      TextView totalToday = ViewBindings.findChildViewById(rootView, id);
      if (totalToday == null) {
        break missingId;
      }

      return new BuyItemBinding((ConstraintLayout) rootView, cardMoney, cardType, dailyPrice,
          hitTag, money, regularPrice, totalToday);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
