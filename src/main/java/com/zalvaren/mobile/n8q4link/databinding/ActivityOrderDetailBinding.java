/*
 * Binds the activity_order_detail layout. bind finds six required views by id beneath a given root
 * and wraps the titleBar view in a TitleBarCommentBinding. It then passes them all to the private
 * constructor, so every public field of a result is non-null. Both inflate overloads inflate the
 * layout and then delegate to bind. If any lookup fails, bind throws a NullPointerException naming
 * the missing resource instead of returning.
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

public final class ActivityOrderDetailBinding implements ViewBinding {
    /**
     * Private root returned by getRoot; its ConstraintLayout type matches the cast bind applies to
     * the view it is given.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView orderAmount;

    @NonNull
    public final TextView orderNumber;

    @NonNull
    public final TextView orderStatus;

    @NonNull
    public final TextView orderTime;

    @NonNull
    public final TextView paymentChannel;

    @NonNull
    public final TitleBarCommentBinding titleBar;

    private ActivityOrderDetailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView orderAmount,
            @NonNull TextView orderNumber, @NonNull TextView orderStatus, @NonNull TextView orderTime,
            @NonNull TextView paymentChannel, @NonNull TitleBarCommentBinding titleBar) {
        this.rootView = rootView;
        this.orderAmount = orderAmount;
        this.orderNumber = orderNumber;
        this.orderStatus = orderStatus;
        this.orderTime = orderTime;
        this.paymentChannel = paymentChannel;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attachment, as when the result becomes an
        // activity's content view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater itself never attaches the layout; parent only supplies layout params, and
        // the addView below attaches the root when the caller asks for it.
        View root = inflater.inflate(R.layout.activity_order_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOrderDetailBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each lookup first stores its id, so when a view is missing the break leaves that id for
        // the message. If order_status and order_time are both absent, order_status is reported
        // because it is checked first.
        missingId: {
            id = R.id.order_amount;
            TextView orderAmount = ViewBindings.findChildViewById(rootView, id);
            if (orderAmount == null) {
                break missingId;
            }

            id = R.id.order_number;
            TextView orderNumber = ViewBindings.findChildViewById(rootView, id);
            if (orderNumber == null) {
                break missingId;
            }

            id = R.id.order_status;
            TextView orderStatus = ViewBindings.findChildViewById(rootView, id);
            if (orderStatus == null) {
                break missingId;
            }

            id = R.id.order_time;
            TextView orderTime = ViewBindings.findChildViewById(rootView, id);
            if (orderTime == null) {
                break missingId;
            }

            id = R.id.payment_channel;
            TextView paymentChannel = ViewBindings.findChildViewById(rootView, id);
            if (paymentChannel == null) {
                break missingId;
            }

            id = R.id.titleBar;
            View titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            // Runs only once the titleBar view has been found, so the nested binding is never
            // given null.
            TitleBarCommentBinding binding_titleBar = TitleBarCommentBinding.bind(titleBar);

            // Casting the root throws ClassCastException if the caller passed something other than
            // a ConstraintLayout.
            return new ActivityOrderDetailBinding((ConstraintLayout) rootView, orderAmount, orderNumber, orderStatus,
                    orderTime, paymentChannel, binding_titleBar);
        }
        // getResourceName gives the full resource name of the failing id, which makes the
        // exception message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
