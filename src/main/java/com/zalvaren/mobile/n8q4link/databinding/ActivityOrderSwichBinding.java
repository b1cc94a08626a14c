/*
 * Gives typed access to the twenty-eight required views of the activity_order_swich layout, one of
 * them wrapped in a nested TitleBarCommentBinding. Callers get an instance from inflate or from
 * bind. inflate inflates the layout, optionally attaches it to a parent and then delegates to
 * bind; bind also accepts an existing root. bind resolves each view by id in the same order the
 * fields are declared and stops at the first one it cannot find, throwing a NullPointerException
 * that names it. Otherwise it hands everything to the private constructor, so no public field of a
 * returned instance is null. Instances hold nothing beyond these final references.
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

public final class ActivityOrderSwichBinding implements ViewBinding {
    /**
     * Private root exposed through getRoot; bind casts the incoming view to ConstraintLayout to
     * fill it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView billingLabel;

    @NonNull
    public final TextView billingTotalMoney;

    /**
     * Each field's type is the class bind casts its view to, so changing a view's class in the
     * layout needs a matching change here, in the constructor and in bind.
     */
    @NonNull
    public final LinearLayout checkoutBar;

    @NonNull
    public final TextView checkoutRetry;

    /**
     * A NestedScrollView rather than a plain ScrollView; the lookup in bind is typed to this
     * class.
     */
    @NonNull
    public final NestedScrollView checkoutScroll;

    @NonNull
    public final TextView checkoutStateMessage;

    @NonNull
    public final TextView comboMoney;

    @NonNull
    public final TextView comboName;

    @NonNull
    public final TextView commodityMoney;

    @NonNull
    public final LinearLayout couponCard;

    @NonNull
    public final TextView discountMoney;

    @NonNull
    public final LinearLayout lineCard;

    @NonNull
    public final TextView lineName;

    @NonNull
    public final TextView oriMoney;

    /**
     * The only ImageView in this binding.
     */
    @NonNull
    public final ImageView packageArt;

    @NonNull
    public final TextView packageLabel;

    @NonNull
    public final TextView paymentChannelValue;

    @NonNull
    public final TextView submit;

    @NonNull
    public final TextView subtotalMoney;

    /**
     * The only FrameLayout here; the other containers are LinearLayouts.
     */
    @NonNull
    public final FrameLayout summaryCard;

    /**
     * Field names follow the resource ids, with snake_case ids such as billing_label turned into
     * camelCase; text2 and textView keep their ids unchanged.
     */
    @NonNull
    public final TextView text2;

    @NonNull
    public final TextView textView;

    /**
     * Holds the nested TitleBarCommentBinding built in bind from the view with id titleBar, not
     * the raw view.
     */
    @NonNull
    public final TitleBarCommentBinding titleBar;

    @NonNull
    public final TextView totalHit;

    @NonNull
    public final TextView totalItemsValue;

    @NonNull
    public final TextView totalMoney;

    @NonNull
    public final TextView tvCanUseCoupon;

    @NonNull
    public final TextView upgradeHit;

    /**
     * Private and takes every view in declaration order. Only bind calls it, after all
     * twenty-eight lookups have succeeded. Adding or removing a view therefore means updating the
     * fields, this signature, the assignments below and bind together.
     */
    private ActivityOrderSwichBinding(@NonNull ConstraintLayout rootView, @NonNull TextView billingLabel,
            @NonNull TextView billingTotalMoney, @NonNull LinearLayout checkoutBar,
            @NonNull TextView checkoutRetry, @NonNull NestedScrollView checkoutScroll,
            @NonNull TextView checkoutStateMessage, @NonNull TextView comboMoney,
            @NonNull TextView comboName, @NonNull TextView commodityMoney,
            @NonNull LinearLayout couponCard, @NonNull TextView discountMoney,
            @NonNull LinearLayout lineCard, @NonNull TextView lineName,
            @NonNull TextView oriMoney, @NonNull ImageView packageArt,
            @NonNull TextView packageLabel, @NonNull TextView paymentChannelValue,
            @NonNull TextView submit, @NonNull TextView subtotalMoney,
            @NonNull FrameLayout summaryCard, @NonNull TextView text2, @NonNull TextView textView,
            @NonNull TitleBarCommentBinding titleBar, @NonNull TextView totalHit,
            @NonNull TextView totalItemsValue, @NonNull TextView totalMoney,
            @NonNull TextView tvCanUseCoupon, @NonNull TextView upgradeHit) {
        this.rootView = rootView;
        this.billingLabel = billingLabel;
        this.billingTotalMoney = billingTotalMoney;
        this.checkoutBar = checkoutBar;
        this.checkoutRetry = checkoutRetry;
        this.checkoutScroll = checkoutScroll;
        this.checkoutStateMessage = checkoutStateMessage;
        this.comboMoney = comboMoney;
        this.comboName = comboName;
        this.commodityMoney = commodityMoney;
        this.couponCard = couponCard;
        this.discountMoney = discountMoney;
        this.lineCard = lineCard;
        this.lineName = lineName;
        this.oriMoney = oriMoney;
        this.packageArt = packageArt;
        this.packageLabel = packageLabel;
        this.paymentChannelValue = paymentChannelValue;
        this.submit = submit;
        this.subtotalMoney = subtotalMoney;
        this.summaryCard = summaryCard;
        this.text2 = text2;
        this.textView = textView;
        this.titleBar = titleBar;
        this.totalHit = totalHit;
        this.totalItemsValue = totalItemsValue;
        this.totalMoney = totalMoney;
        this.tvCanUseCoupon = tvCanUseCoupon;
        this.upgradeHit = upgradeHit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOrderSwichBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, giving a root without container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOrderSwichBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so parent only supplies layout params; the addView
        // below attaches the root exactly once when attachToParent is true, and never otherwise.
        View root = inflater.inflate(R.layout.activity_order_swich, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOrderSwichBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is reassigned before every lookup, so any break leaves the failing id set for the
        // message after this block. With twenty-eight checks in sequence, the first absent view in
        // declaration order is the one reported: if both coupon_card and submit are missing, the
        // message names coupon_card.
        missingId: {
            id = R.id.billing_label;
            TextView billingLabel = ViewBindings.findChildViewById(rootView, id);
            if (billingLabel == null) {
                break missingId;
            }

            id = R.id.billing_total_money;
            TextView billingTotalMoney = ViewBindings.findChildViewById(rootView, id);
            if (billingTotalMoney == null) {
                break missingId;
            }

            id = R.id.checkout_bar;
            LinearLayout checkoutBar = ViewBindings.findChildViewById(rootView, id);
            if (checkoutBar == null) {
                break missingId;
            }

            id = R.id.checkout_retry;
            TextView checkoutRetry = ViewBindings.findChildViewById(rootView, id);
            if (checkoutRetry == null) {
                break missingId;
            }

            id = R.id.checkout_scroll;
            // The generic lookup is cast to the declared NestedScrollView type, so a view with
            // this id of another class throws ClassCastException rather than returning null.
            NestedScrollView checkoutScroll = ViewBindings.findChildViewById(rootView, id);
            if (checkoutScroll == null) {
                break missingId;
            }

            id = R.id.checkout_state_message;
            TextView checkoutStateMessage = ViewBindings.findChildViewById(rootView, id);
            if (checkoutStateMessage == null) {
                break missingId;
            }

            id = R.id.combo_money;
            TextView comboMoney = ViewBindings.findChildViewById(rootView, id);
            if (comboMoney == null) {
                break missingId;
            }

            id = R.id.combo_name;
            TextView comboName = ViewBindings.findChildViewById(rootView, id);
            if (comboName == null) {
                break missingId;
            }

            id = R.id.commodity_money;
            TextView commodityMoney = ViewBindings.findChildViewById(rootView, id);
            if (commodityMoney == null) {
                break missingId;
            }

            id = R.id.coupon_card;
            LinearLayout couponCard = ViewBindings.findChildViewById(rootView, id);
            if (couponCard == null) {
                break missingId;
            }

            id = R.id.discount_money;
            TextView discountMoney = ViewBindings.findChildViewById(rootView, id);
            if (discountMoney == null) {
                break missingId;
            }

            id = R.id.line_card;
            LinearLayout lineCard = ViewBindings.findChildViewById(rootView, id);
            if (lineCard == null) {
                break missingId;
            }

            id = R.id.line_name;
            TextView lineName = ViewBindings.findChildViewById(rootView, id);
            if (lineName == null) {
                break missingId;
            }

            id = R.id.ori_money;
            TextView oriMoney = ViewBindings.findChildViewById(rootView, id);
            if (oriMoney == null) {
                break missingId;
            }

            id = R.id.package_art;
            ImageView packageArt = ViewBindings.findChildViewById(rootView, id);
            if (packageArt == null) {
                break missingId;
            }

            id = R.id.package_label;
            TextView packageLabel = ViewBindings.findChildViewById(rootView, id);
            if (packageLabel == null) {
                break missingId;
            }

            id = R.id.payment_channel_value;
            TextView paymentChannelValue = ViewBindings.findChildViewById(rootView, id);
            if (paymentChannelValue == null) {
                break missingId;
            }

            id = R.id.submit;
            TextView submit = ViewBindings.findChildViewById(rootView, id);
            if (submit == null) {
                break missingId;
            }

            id = R.id.subtotal_money;
            TextView subtotalMoney = ViewBindings.findChildViewById(rootView, id);
            if (subtotalMoney == null) {
                break missingId;
            }

            id = R.id.summary_card;
            // Same rule as above: the view found under summary_card must be a FrameLayout, or the
            // assignment throws ClassCastException.
            FrameLayout summaryCard = ViewBindings.findChildViewById(rootView, id);
            if (summaryCard == null) {
                break missingId;
            }

            id = R.id.text2;
            TextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.titleBar;
            // Fetched as a plain View because it only serves as the root for the nested binding
            // created next.
            View titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            // Runs only after the null check above, so TitleBarCommentBinding.bind always receives
            // a real view.
            TitleBarCommentBinding binding_titleBar = TitleBarCommentBinding.bind(titleBar);

            id = R.id.total_hit;
            TextView totalHit = ViewBindings.findChildViewById(rootView, id);
            if (totalHit == null) {
                break missingId;
            }

            id = R.id.total_items_value;
            TextView totalItemsValue = ViewBindings.findChildViewById(rootView, id);
            if (totalItemsValue == null) {
                break missingId;
            }

            id = R.id.total_money;
            TextView totalMoney = ViewBindings.findChildViewById(rootView, id);
            if (totalMoney == null) {
                break missingId;
            }

            id = R.id.tv_can_use_coupon;
            TextView tvCanUseCoupon = ViewBindings.findChildViewById(rootView, id);
            if (tvCanUseCoupon == null) {
                break missingId;
            }

            id = R.id.upgrade_hit;
            TextView upgradeHit = ViewBindings.findChildViewById(rootView, id);
            if (upgradeHit == null) {
                break missingId;
            }

            // Arguments must line up with the constructor's parameter order: binding_titleBar sits
            // between textView and totalHit. The root cast throws ClassCastException if the
            // caller's view is not a ConstraintLayout.
            return new ActivityOrderSwichBinding((ConstraintLayout) rootView, billingLabel,
                    billingTotalMoney, checkoutBar, checkoutRetry, checkoutScroll,
                    checkoutStateMessage, comboMoney, comboName, commodityMoney, couponCard,
                    discountMoney, lineCard, lineName, oriMoney, packageArt, packageLabel,
                    paymentChannelValue, submit, subtotalMoney, summaryCard, text2, textView,
                    binding_titleBar, totalHit, totalItemsValue, totalMoney, tvCanUseCoupon,
                    upgradeHit);
        }
        // Reached only through a break. getResourceName converts the stored id into a readable
        // package:type/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
