/*
 * Holds typed references to the views of the activity_order layout, so callers reach each view
 * through a field instead of repeated lookups. A caller either inflates the layout through one of
 * the two inflate overloads, which both end in bind, or passes an already inflated root straight
 * to bind. bind looks up ten required children by id in declaration order and wraps the titleBar
 * view in its own TitleBarCommentBinding. Only after all of that does it call the private
 * constructor, so no public field of a returned instance is null. A missing view stops binding
 * with a NullPointerException that names its resource.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvaren.mobile.n8q4link.R;

public final class ActivityOrderBinding implements ViewBinding {
    /**
     * Root of the inflated layout, kept private and handed out through getRoot; it is typed as
     * ConstraintLayout because bind casts the root it receives to that class.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView orderEmptyArt;

    @NonNull
    public final LinearLayout orderEmptyState;

    @NonNull
    public final TextView orderError;

    @NonNull
    public final LinearLayout orderTabs;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * A nested binding rather than a raw view: bind passes the view found under R.id.titleBar to
     * TitleBarCommentBinding.bind and stores the result here.
     */
    @NonNull
    public final TitleBarCommentBinding titleBar;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvPay;

    @NonNull
    public final TextView tvUnPay;

    /**
     * Private so that instances come only from bind, which has already checked every argument for
     * null.
     */
    private ActivityOrderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView orderEmptyArt,
            @NonNull LinearLayout orderEmptyState, @NonNull TextView orderError,
            @NonNull LinearLayout orderTabs, @NonNull RecyclerView recyclerView,
            @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TitleBarCommentBinding titleBar,
            @NonNull TextView tvCancel, @NonNull TextView tvPay, @NonNull TextView tvUnPay) {
        this.rootView = rootView;
        this.orderEmptyArt = orderEmptyArt;
        this.orderEmptyState = orderEmptyState;
        this.orderError = orderError;
        this.orderTabs = orderTabs;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.titleBar = titleBar;
        this.tvCancel = tvCancel;
        this.tvPay = tvPay;
        this.tvUnPay = tvUnPay;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOrderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is
        // attached nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false means the inflater only uses parent to build layout params and never
        // attaches the view itself; attachment happens once, in the branch below, when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOrderBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is assigned before every lookup, so a break out of this block carries the failing id
        // to the message below. Lookups run in field order and the first missing view wins: if
        // tv_cancel and tv_pay are both absent, the error names tv_cancel.
        missingId: {
            id = R.id.order_empty_art;
            // The declared type of the local drives the cast of the generic lookup result, so a
            // view with this id but of another class throws ClassCastException here instead of
            // yielding null.
            ImageView orderEmptyArt = ViewBindings.findChildViewById(rootView, id);
            if (orderEmptyArt == null) {
                break missingId;
            }

            id = R.id.order_empty_state;
            LinearLayout orderEmptyState = ViewBindings.findChildViewById(rootView, id);
            if (orderEmptyState == null) {
                break missingId;
            }

            id = R.id.order_error;
            TextView orderError = ViewBindings.findChildViewById(rootView, id);
            if (orderError == null) {
                break missingId;
            }

            id = R.id.order_tabs;
            LinearLayout orderTabs = ViewBindings.findChildViewById(rootView, id);
            if (orderTabs == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.swipe_refresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.titleBar;
            // Looked up as a plain View because it is only needed as the root handed to
            // TitleBarCommentBinding.bind on the next lines.
            View titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            TitleBarCommentBinding binding_titleBar = TitleBarCommentBinding.bind(titleBar);

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_pay;
            TextView tvPay = ViewBindings.findChildViewById(rootView, id);
            if (tvPay == null) {
                break missingId;
            }

            id = R.id.tv_un_pay;
            TextView tvUnPay = ViewBindings.findChildViewById(rootView, id);
            if (tvUnPay == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeed; the cast throws ClassCastException if the
            // caller passed a root that is not a ConstraintLayout.
            return new ActivityOrderBinding((ConstraintLayout) rootView, orderEmptyArt, orderEmptyState, orderError,
                    orderTabs, recyclerView, swipeRefresh, binding_titleBar, tvCancel, tvPay, tvUnPay);
        }
        // Reached only through a break. getResourceName turns the numeric id into a readable name
        // in package:type/entry form, for example one ending in id/tv_pay, so the message
        // identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
