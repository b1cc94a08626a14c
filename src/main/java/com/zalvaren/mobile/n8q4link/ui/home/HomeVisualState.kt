/*
 * Picks one fixed set of home-screen resources and button behaviour from the connection status and
 * an isPreparing flag. The when branches are checked in order, so isPreparing being true gives the
 * connecting state for every status. All four results set connectingIndicatorVisible and
 * connectionDetailsVisible to false. Starting and Stopping share the same hero drawable and
 * playback, so HomeHeroRenderGate.shouldRender returns false when the state moves between them and
 * the looping animation is not restarted.
 */
package com.zalvaren.mobile.n8q4link.ui.home

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.constant.Status

/**
 * Resources and action shown on the home screen for a connection status.
 */
data class HomeVisualState(
    @DrawableRes val heroRes: Int,
    val heroPlayback: HomeHeroPlayback,
    @StringRes val statusTextRes: Int,
    @StringRes val actionTextRes: Int,
    @DrawableRes val statusIconRes: Int?,
    @DrawableRes val actionIconRes: Int,
    @DimenRes val statusWidthRes: Int,
    val primaryAction: HomePrimaryAction,
    val actionEnabled: Boolean,
    val connectingIndicatorVisible: Boolean,
    val connectionDetailsVisible: Boolean,
) {
    companion object {
        fun from(
            status: Status,
            isPreparing: Boolean,
        ): HomeVisualState =
            when {
                // Stopped counts as disconnected only when isPreparing is false. Stopped with
                // isPreparing true falls through to the next branch and shows the connecting state
                // with CONFIRM_STOP.
                status == Status.Stopped && !isPreparing ->
                    HomeVisualState(
                        heroRes = R.drawable.zalvaren_home_disconnected,
                        heroPlayback = HomeHeroPlayback.STATIC,
                        statusTextRes = R.string.disconnected_text,
                        actionTextRes = R.string.connect_action,
                        statusIconRes = null,
                        actionIconRes = R.drawable.zalvaren_ic_link,
                        statusWidthRes = R.dimen.zalvaren_home_status_disconnected_width,
                        primaryAction = HomePrimaryAction.CONNECT,
                        actionEnabled = true,
                        connectingIndicatorVisible = false,
                        connectionDetailsVisible = false,
                    )
                // This branch comes before the Stopping check, so isPreparing wins over any
                // status. For example, Stopping with isPreparing true gives CONFIRM_STOP with the
                // action enabled, not WAIT. Started with isPreparing true also lands here, not in
                // the connected state.
                status == Status.Starting || isPreparing ->
                    HomeVisualState(
                        heroRes = R.drawable.zalvaren_home_connecting_animation,
                        heroPlayback = HomeHeroPlayback.LOOP,
                        statusTextRes = R.string.connecteding_text,
                        actionTextRes = R.string.cancel_connection_action,
                        statusIconRes = null,
                        actionIconRes = R.drawable.zalvaren_ic_unlink,
                        statusWidthRes = R.dimen.zalvaren_home_status_connecting_width,
                        primaryAction = HomePrimaryAction.CONFIRM_STOP,
                        actionEnabled = true,
                        connectingIndicatorVisible = false,
                        connectionDetailsVisible = false,
                    )
                // Only the action text, primaryAction (WAIT) and actionEnabled (false) differ from
                // the Starting state. Any status not matched so far, such as Started, reaches the
                // else branch. That branch shows the connected hero, a check icon and the
                // DISCONNECT action.
                status == Status.Stopping ->
                    HomeVisualState(
                        heroRes = R.drawable.zalvaren_home_connecting_animation,
                        heroPlayback = HomeHeroPlayback.LOOP,
                        statusTextRes = R.string.connecteding_text,
                        actionTextRes = R.string.connection_stopping_action,
                        statusIconRes = null,
                        actionIconRes = R.drawable.zalvaren_ic_unlink,
                        statusWidthRes = R.dimen.zalvaren_home_status_connecting_width,
                        primaryAction = HomePrimaryAction.WAIT,
                        actionEnabled = false,
                        connectingIndicatorVisible = false,
                        connectionDetailsVisible = false,
                    )
                else ->
                    HomeVisualState(
                        heroRes = R.drawable.zalvaren_home_connected,
                        heroPlayback = HomeHeroPlayback.STATIC,
                        statusTextRes = R.string.connected_text,
                        actionTextRes = R.string.disconnect_action,
                        statusIconRes = R.drawable.zalvaren_ic_check,
                        actionIconRes = R.drawable.zalvaren_ic_unlink,
                        statusWidthRes = R.dimen.zalvaren_home_status_connected_width,
                        primaryAction = HomePrimaryAction.DISCONNECT,
                        actionEnabled = true,
                        connectingIndicatorVisible = false,
                        connectionDetailsVisible = false,
                    )
            }
    }
}
