/*
 * Binds the home screen layout, whose root is a NestedScrollView, to one final field per required
 * view, typed as text, image, layout, custom or plain View references. Both inflate overloads
 * inflate the layout, attach it only on request, and pass the root to bind. bind resolves every id
 * in a fixed order through ViewBindings.findChildViewById and throws a NullPointerException naming
 * the first id it cannot find. A returned binding therefore always has every field set. homeScroll
 * is the only field not searched for; it is the root itself.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvaren.mobile.n8q4link.R;
import com.zalvaren.mobile.n8q4link.ui.view.RCImageView;
import com.zalvaren.mobile.n8q4link.ui.view.SegmentedTimerView;

public final class FragmentHomeHomeBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind also stores the same object in homeScroll.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final AppCompatTextView combo;

    /**
     * Declared as plain View, like connectActionBg, connectTouchTarget, homeMarqueeBg,
     * homeStatusCardBackground and lineBg. Any view class in the layout satisfies the lookup, but
     * callers need a cast to use anything beyond View methods.
     */
    @NonNull
    public final View comboBg;

    @NonNull
    public final AppCompatTextView comboHit;

    @NonNull
    public final TextView connectAction;

    @NonNull
    public final View connectActionBg;

    @NonNull
    public final AppCompatImageView connectFab;

    @NonNull
    public final AppCompatTextView connectStatu;

    /**
     * Declared as TextView while connectStatu is an AppCompatTextView. Each field's type is
     * exactly what bind casts the lookup result to, so the layout element for each id must be
     * compatible with it.
     */
    @NonNull
    public final TextView connectStatuHit;

    @NonNull
    public final View connectTouchTarget;

    @NonNull
    public final AppCompatImageView connectingRing;

    @NonNull
    public final LinearLayout connectionDetails;

    /**
     * Typed as the app's SegmentedTimerView, so the layout must declare that class, or a subclass,
     * for connection_duration.
     */
    @NonNull
    public final SegmentedTimerView connectionDuration;

    /**
     * The same class requirement applies to this RCImageView field.
     */
    @NonNull
    public final RCImageView countryIcon;

    @NonNull
    public final AppCompatTextView countryLocationHint;

    @NonNull
    public final AppCompatTextView countryName;

    @NonNull
    public final AppCompatTextView deadlineDate;

    @NonNull
    public final FrameLayout homeAnnouncement;

    @NonNull
    public final AppCompatImageView homeFragmentTop;

    @NonNull
    public final AppCompatImageView homeHeaderArt;

    @NonNull
    public final View homeMarqueeBg;

    @NonNull
    public final AppCompatImageView homeMenu;

    /**
     * The same NestedScrollView as rootView and getRoot(), not a separate child.
     */
    @NonNull
    public final NestedScrollView homeScroll;

    @NonNull
    public final AppCompatImageView homeShare;

    @NonNull
    public final View homeStatusCardBackground;

    /**
     * Lookups search the whole subtree beneath the root. Views nested inside containers such as
     * this ConstraintLayout are therefore still found directly from the root, without a separate
     * search inside the container.
     */
    @NonNull
    public final ConstraintLayout homeStatusFrame;

    @NonNull
    public final AppCompatImageView homeTexture;

    @NonNull
    public final View lineBg;

    @NonNull
    public final LinearLayout membershipCard;

    @NonNull
    public final AppCompatImageView membershipChevron;

    @NonNull
    public final LinearLayout serverCard;

    @NonNull
    public final AppCompatImageView serverChevron;

    @NonNull
    public final AppCompatImageView serverSignalIcon;

    @NonNull
    public final TextView test;

    @NonNull
    public final TextView trafficDownloadValue;

    @NonNull
    public final TextView trafficUploadValue;

    @NonNull
    public final AppCompatTextView tvConnectMode;

    /**
     * Private, with one parameter per field. bind is its only caller and passes views it has
     * already null-checked, so the constructor performs no checks of its own.
     */
    private FragmentHomeHomeBinding(@NonNull NestedScrollView rootView,
            @NonNull AppCompatTextView combo, @NonNull View comboBg,
            @NonNull AppCompatTextView comboHit, @NonNull TextView connectAction,
            @NonNull View connectActionBg, @NonNull AppCompatImageView connectFab,
            @NonNull AppCompatTextView connectStatu, @NonNull TextView connectStatuHit,
            @NonNull View connectTouchTarget, @NonNull AppCompatImageView connectingRing,
            @NonNull LinearLayout connectionDetails,
            @NonNull SegmentedTimerView connectionDuration, @NonNull RCImageView countryIcon,
            @NonNull AppCompatTextView countryLocationHint,
            @NonNull AppCompatTextView countryName, @NonNull AppCompatTextView deadlineDate,
            @NonNull FrameLayout homeAnnouncement, @NonNull AppCompatImageView homeFragmentTop,
            @NonNull AppCompatImageView homeHeaderArt, @NonNull View homeMarqueeBg,
            @NonNull AppCompatImageView homeMenu, @NonNull NestedScrollView homeScroll,
            @NonNull AppCompatImageView homeShare,
            @NonNull View homeStatusCardBackground,
            @NonNull ConstraintLayout homeStatusFrame,
            @NonNull AppCompatImageView homeTexture, @NonNull View lineBg,
            @NonNull LinearLayout membershipCard, @NonNull AppCompatImageView membershipChevron,
            @NonNull LinearLayout serverCard, @NonNull AppCompatImageView serverChevron,
            @NonNull AppCompatImageView serverSignalIcon, @NonNull TextView test,
            @NonNull TextView trafficDownloadValue, @NonNull TextView trafficUploadValue,
            @NonNull AppCompatTextView tvConnectMode) {
        this.rootView = rootView;
        this.combo = combo;
        this.comboBg = comboBg;
        this.comboHit = comboHit;
        this.connectAction = connectAction;
        this.connectActionBg = connectActionBg;
        this.connectFab = connectFab;
        this.connectStatu = connectStatu;
        this.connectStatuHit = connectStatuHit;
        this.connectTouchTarget = connectTouchTarget;
        this.connectingRing = connectingRing;
        this.connectionDetails = connectionDetails;
        this.connectionDuration = connectionDuration;
        this.countryIcon = countryIcon;
        this.countryLocationHint = countryLocationHint;
        this.countryName = countryName;
        this.deadlineDate = deadlineDate;
        this.homeAnnouncement = homeAnnouncement;
        this.homeFragmentTop = homeFragmentTop;
        this.homeHeaderArt = homeHeaderArt;
        this.homeMarqueeBg = homeMarqueeBg;
        this.homeMenu = homeMenu;
        this.homeScroll = homeScroll;
        this.homeShare = homeShare;
        this.homeStatusCardBackground = homeStatusCardBackground;
        this.homeStatusFrame = homeStatusFrame;
        this.homeTexture = homeTexture;
        this.lineBg = lineBg;
        this.membershipCard = membershipCard;
        this.membershipChevron = membershipChevron;
        this.serverCard = serverCard;
        this.serverChevron = serverChevron;
        this.serverSignalIcon = serverSignalIcon;
        this.test = test;
        this.trafficDownloadValue = trafficDownloadValue;
        this.trafficUploadValue = trafficUploadValue;
        this.tvConnectMode = tvConnectMode;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container to build layout parameters from, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is always false, so inflate returns the layout root rather than
        // parent. Attaching is done by addView instead, which needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_home_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeHomeBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Every lookup below follows the same steps: set id, search, and break out on null.
        // Breaking skips the constructor and reaches the throw with id naming the failed view, so
        // no partially filled binding is ever created.
        missingId: {
            id = R.id.combo;
            // findChildViewById is generic, so its result is cast to the declared type on
            // assignment. A layout element of an incompatible class throws ClassCastException here
            // and never reaches the missing-view message.
            AppCompatTextView combo = ViewBindings.findChildViewById(rootView, id);
            if (combo == null) {
                break missingId;
            }

            id = R.id.combo_bg;
            View comboBg = ViewBindings.findChildViewById(rootView, id);
            if (comboBg == null) {
                break missingId;
            }

            id = R.id.combo_hit;
            AppCompatTextView comboHit = ViewBindings.findChildViewById(rootView, id);
            if (comboHit == null) {
                break missingId;
            }

            id = R.id.connect_action;
            TextView connectAction = ViewBindings.findChildViewById(rootView, id);
            if (connectAction == null) {
                break missingId;
            }

            id = R.id.connect_action_bg;
            View connectActionBg = ViewBindings.findChildViewById(rootView, id);
            if (connectActionBg == null) {
                break missingId;
            }

            id = R.id.connectFab;
            AppCompatImageView connectFab = ViewBindings.findChildViewById(rootView, id);
            if (connectFab == null) {
                break missingId;
            }

            id = R.id.connect_statu;
            AppCompatTextView connectStatu = ViewBindings.findChildViewById(rootView, id);
            if (connectStatu == null) {
                break missingId;
            }

            id = R.id.connect_statu_hit;
            TextView connectStatuHit = ViewBindings.findChildViewById(rootView, id);
            if (connectStatuHit == null) {
                break missingId;
            }

            id = R.id.connect_touch_target;
            View connectTouchTarget = ViewBindings.findChildViewById(rootView, id);
            if (connectTouchTarget == null) {
                break missingId;
            }

            id = R.id.connecting_ring;
            AppCompatImageView connectingRing = ViewBindings.findChildViewById(rootView, id);
            if (connectingRing == null) {
                break missingId;
            }

            id = R.id.connection_details;
            LinearLayout connectionDetails = ViewBindings.findChildViewById(rootView, id);
            if (connectionDetails == null) {
                break missingId;
            }

            id = R.id.connection_duration;
            // A wrong class for connection_duration fails at this assignment with
            // ClassCastException, not with the named NullPointerException.
            SegmentedTimerView connectionDuration = ViewBindings.findChildViewById(rootView, id);
            if (connectionDuration == null) {
                break missingId;
            }

            id = R.id.country_icon;
            RCImageView countryIcon = ViewBindings.findChildViewById(rootView, id);
            if (countryIcon == null) {
                break missingId;
            }

            id = R.id.country_location_hint;
            AppCompatTextView countryLocationHint = ViewBindings.findChildViewById(rootView, id);
            if (countryLocationHint == null) {
                break missingId;
            }

            id = R.id.country_name;
            AppCompatTextView countryName = ViewBindings.findChildViewById(rootView, id);
            if (countryName == null) {
                break missingId;
            }

            id = R.id.deadline_date;
            AppCompatTextView deadlineDate = ViewBindings.findChildViewById(rootView, id);
            if (deadlineDate == null) {
                break missingId;
            }

            id = R.id.home_announcement;
            FrameLayout homeAnnouncement = ViewBindings.findChildViewById(rootView, id);
            if (homeAnnouncement == null) {
                break missingId;
            }

            id = R.id.home_fragment_top;
            AppCompatImageView homeFragmentTop = ViewBindings.findChildViewById(rootView, id);
            if (homeFragmentTop == null) {
                break missingId;
            }

            id = R.id.home_header_art;
            AppCompatImageView homeHeaderArt = ViewBindings.findChildViewById(rootView, id);
            if (homeHeaderArt == null) {
                break missingId;
            }

            id = R.id.home_marquee_bg;
            View homeMarqueeBg = ViewBindings.findChildViewById(rootView, id);
            if (homeMarqueeBg == null) {
                break missingId;
            }

            id = R.id.home_menu;
            AppCompatImageView homeMenu = ViewBindings.findChildViewById(rootView, id);
            if (homeMenu == null) {
                break missingId;
            }

            // The root is reused rather than searched for, because the search covers only the
            // root's descendants. The cast throws ClassCastException if the root is not a
            // NestedScrollView. id still holds R.id.home_menu at this point, which is harmless
            // because nothing can break before the next assignment.
            NestedScrollView homeScroll = (NestedScrollView) rootView;

            id = R.id.home_share;
            AppCompatImageView homeShare = ViewBindings.findChildViewById(rootView, id);
            if (homeShare == null) {
                break missingId;
            }

            id = R.id.home_status_card_background;
            View homeStatusCardBackground = ViewBindings.findChildViewById(rootView, id);
            if (homeStatusCardBackground == null) {
                break missingId;
            }

            id = R.id.home_status_frame;
            ConstraintLayout homeStatusFrame = ViewBindings.findChildViewById(rootView, id);
            if (homeStatusFrame == null) {
                break missingId;
            }

            id = R.id.home_texture;
            AppCompatImageView homeTexture = ViewBindings.findChildViewById(rootView, id);
            if (homeTexture == null) {
                break missingId;
            }

            id = R.id.line_bg;
            View lineBg = ViewBindings.findChildViewById(rootView, id);
            if (lineBg == null) {
                break missingId;
            }

            id = R.id.membership_card;
            LinearLayout membershipCard = ViewBindings.findChildViewById(rootView, id);
            if (membershipCard == null) {
                break missingId;
            }

            id = R.id.membership_chevron;
            AppCompatImageView membershipChevron = ViewBindings.findChildViewById(rootView, id);
            if (membershipChevron == null) {
                break missingId;
            }

            id = R.id.server_card;
            LinearLayout serverCard = ViewBindings.findChildViewById(rootView, id);
            if (serverCard == null) {
                break missingId;
            }

            id = R.id.server_chevron;
            AppCompatImageView serverChevron = ViewBindings.findChildViewById(rootView, id);
            if (serverChevron == null) {
                break missingId;
            }

            id = R.id.server_signal_icon;
            AppCompatImageView serverSignalIcon = ViewBindings.findChildViewById(rootView, id);
            if (serverSignalIcon == null) {
                break missingId;
            }

            // An ordinary required lookup: removing this id from the layout makes every bind call
            // throw.
            id = R.id.test;
            TextView test = ViewBindings.findChildViewById(rootView, id);
            if (test == null) {
                break missingId;
            }

            id = R.id.traffic_download_value;
            TextView trafficDownloadValue = ViewBindings.findChildViewById(rootView, id);
            if (trafficDownloadValue == null) {
                break missingId;
            }

            id = R.id.traffic_upload_value;
            TextView trafficUploadValue = ViewBindings.findChildViewById(rootView, id);
            if (trafficUploadValue == null) {
                break missingId;
            }

            // The last lookup. Reaching the return below means every id resolved.
            id = R.id.tv_connect_mode;
            AppCompatTextView tvConnectMode = ViewBindings.findChildViewById(rootView, id);
            if (tvConnectMode == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order. Many share the types View,
            // TextView, AppCompatTextView and AppCompatImageView, so swapping two of the same type
            // still compiles but binds the wrong views.
            return new FragmentHomeHomeBinding((NestedScrollView) rootView, combo, comboBg,
                    comboHit, connectAction, connectActionBg, connectFab, connectStatu,
                    connectStatuHit, connectTouchTarget, connectingRing, connectionDetails,
                    connectionDuration, countryIcon, countryLocationHint, countryName, deadlineDate,
                    homeAnnouncement, homeFragmentTop, homeHeaderArt, homeMarqueeBg, homeMenu,
                    homeScroll, homeShare, homeStatusCardBackground, homeStatusFrame, homeTexture,
                    lineBg, membershipCard, membershipChevron, serverCard, serverChevron,
                    serverSignalIcon, test, trafficDownloadValue, trafficUploadValue,
                    tvConnectMode);
        }
        // Example: if connect_statu_hit is missing and every earlier id resolved, id holds
        // R.id.connect_statu_hit. getResourceName turns it into a name of the form
        // package:id/connect_statu_hit, which is appended to the message. None of the ids after it
        // are checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
