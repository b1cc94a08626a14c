/*
 * Exercises the VPN flow through MainActivity's Home and a real VPNService created by VpnHost:
 * consent, start, resync, cancel, empty configuration, modes, line switching, membership, and the
 * connect gates. The last test unit-checks the drain ordering in ServiceRuntimeProtocol. member()
 * builds the usual starting point: a new account, an optional membership grant, VpnHost.install,
 * login, the announcement dismissed, then a wait for a valid token and, with a grant, a selected
 * profile. Waits go through VpnHost.waitUntil so the start intents the app records reach the
 * service while time runs. tearDown destroys the service so the next test installs its own.
 */
package com.zalvaren.mobile.n8q4link.vpn

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvaren.mobile.n8q4link.AppHost
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.bean.responseBean.SwitchLine
import com.zalvaren.mobile.n8q4link.aidl.IService
import com.zalvaren.mobile.n8q4link.bg.ServiceRuntimeCallbackRegistry
import com.zalvaren.mobile.n8q4link.bg.ServiceRuntimeProtocol
import com.zalvaren.mobile.n8q4link.bg.ServiceRuntimeSnapshot
import com.zalvaren.mobile.n8q4link.bg.VPNService
import com.zalvaren.mobile.n8q4link.constant.Alert
import com.zalvaren.mobile.n8q4link.constant.Status
import com.zalvaren.mobile.n8q4link.database.ProfileManager
import com.zalvaren.mobile.n8q4link.database.Settings
import com.zalvaren.mobile.n8q4link.ui.activity.LoginActivity
import com.zalvaren.mobile.n8q4link.ui.activity.MainActivity
import com.zalvaren.mobile.n8q4link.ui.activity.NewChangeLineActivity
import com.zalvaren.mobile.n8q4link.ui.dialog.ConnectModeDialog
import com.zalvaren.mobile.n8q4link.ui.dialog.HintDialog
import com.zalvaren.mobile.n8q4link.ui.navigation.MainTab
import com.zalvaren.mobile.n8q4link.utils.Task
import com.zalvaren.mobile.n8q4link.utils.UserModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.File

/** Connecting, disconnecting, modes, lines, membership and alerts on Home, and the connect gates, through the real screens with the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class VpnJobsTest {
    /**
     * Set by member(); the no-healthy-node test uses it to expire this account's membership.
     */
    private lateinit var email: String
    /**
     * Set by member() or directly by VpnHost.install. Read for the foreground notification and,
     * through its binder, by stillStopped.
     */
    private lateinit var service: VPNService

    @Before
    fun setUp() {
        AppHost.pointAppAtBackend()
        // as Splash would on a fresh start: the host chosen, no profile (kept in a JVM-wide object), smart mode
        ProfileManager.delete(ProfileManager.list())
        // Smart mode. The mode tests rely on starting here, since the smart config is the one
        // containing ip_is_private.
        Task.engine().setGlobalConfig(false)
        UserModel.isAll = false
    }

    @After
    fun tearDown() = VpnHost.cleanup()

    @Test
    fun connectTakesConsentStartsTheServiceOnTheFetchedConfigAndHomeCounts() {
        // Without consent, the consent screen stays open for the test to answer.
        val main = member(consent = false)
        main.findViewById<View>(R.id.connectFab).performClick()
        // answerConsent returns false until the screen has been opened, so the wait retries it
        // while the app runs.
        assertTrue(VpnHost.waitUntil { VpnHost.answerConsent(main) })
        assertTrue(VpnHost.waitUntil { main.serviceStatus.value == Status.Started })
        assertTrue(config().contains("shadowsocks") && config().contains("30101")) // the line's nodes
        // No log message may contain the config text.
        assertTrue(ShadowLog.getLogs().none { it.msg.orEmpty().contains(config()) }) // with their passwords: not logged
        assertEquals(main.getString(R.string.connected_text), homeText(main, R.id.connect_statu))
        // A running service shows a foreground notification, which the resync test reopens.
        assertTrue(shadowOf(service).lastForegroundNotification != null)
        // the timer reads the wall clock and ticks on the app's clock: let both run
        assertTrue(AppHost.waitUntil { AppHost.advance(1_000); homeText(main, R.id.connection_duration) != "00:00:00" })
    }

    @Test
    fun aNewScreenResyncsWithTheRunningServiceAndDisconnects() {
        val main = connected(member())
        // the notification opens Main again: it binds and shows the running connection
        val opened: MainActivity = AppHost.launch(shadowOf(shadowOf(service).lastForegroundNotification.contentIntent).savedIntent)
        assertTrue(VpnHost.waitUntil { opened.serviceStatus.value == Status.Started })
        assertEquals(main.getString(R.string.connected_text), homeText(opened, R.id.connect_statu))
        opened.findViewById<View>(R.id.connectFab).performClick()
        // Stopping from the new screen must reach the old one too, since both take their status
        // from the service.
        assertTrue(VpnHost.waitUntil { opened.serviceStatus.value == Status.Stopped && main.serviceStatus.value == Status.Stopped })
        assertEquals(main.getString(R.string.disconnected_text), homeText(opened, R.id.connect_statu))
        assertEquals("00:00:00", homeText(opened, R.id.connection_duration))
    }

    @Test
    fun cancelWhileConnectingAsksAndStops() {
        val main = member()
        val fab = main.findViewById<View>(R.id.connectFab)
        fab.performClick()
        // The second tap comes while the first start is still preparing, so it asks before
        // stopping.
        fab.performClick() // still preparing: asks first
        val ask = dialog(main.supportFragmentManager)
        assertEquals(main.getString(R.string.connection_stop_confirmation), ask.content)
        // tv_right accepts the stop.
        ask.tv_right!!.performClick()
        // stillStopped also checks that the service has no engine after every launch the app made.
        assertTrue(VpnHost.waitUntil { main.serviceStatus.value == Status.Stopped && stillStopped(main) })
        assertEquals(main.getString(R.string.disconnected_text), homeText(main, R.id.connect_statu))
    }

    @Test
    fun emptyConfigurationShowsItsDialogAndTheAttemptEnds() {
        val main = member()
        // Empties the selected profile's file, so the attempt ends at the empty-configuration
        // alert.
        File(ProfileManager.get(Settings.selectedProfile)!!.typed.path).writeText("")
        main.findViewById<View>(R.id.connectFab).performClick()
        val alert = dialog(main.supportFragmentManager)
        assertEquals(main.getString(R.string.service_error_empty_configuration), alert.content)
        // The status never leaves Stopped while the alert is shown.
        assertEquals(Status.Stopped, main.serviceStatus.value)
        alert.tv_confirm!!.performClick()
        // The status text is checked only after the dialog is gone.
        assertTrue(VpnHost.waitUntil { main.supportFragmentManager.fragments.none { it is HintDialog } })
        assertEquals(main.getString(R.string.disconnected_text), homeText(main, R.id.connect_statu))
    }

    @Test
    fun modeSwitchFetchesTheGlobalConfig() {
        val main = member()
        assertTrue(config().contains("ip_is_private")) // smart mode
        val rows = modeRows(main)
        // Row 0 is the mode whose label is connect_mode_1, set on Home once chosen.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(UserModel.isAll)
        assertEquals(main.getString(R.string.connect_mode_1), homeText(main, R.id.tv_connect_mode))
        assertEquals(main.getString(R.string.model_swich_success), ShadowToast.getTextOfLatestToast())
        // Switching mode fetches a new config, which replaces the file without the smart-mode
        // rule.
        assertTrue(VpnHost.waitUntil { !config().contains("ip_is_private") })
    }

    @Test
    fun modeSwitchOfTheOtherTierOffersTheUpgrade() {
        // With nodeSize "1", the same tap offers an upgrade instead of switching.
        val main = member(nodeSize = "1")
        val rows = modeRows(main)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val modeDialog = main.homeFragment.childFragmentManager.fragments.filterIsInstance<ConnectModeDialog>().single()
        // The upgrade offer is a HintDialog inside the mode dialog's own fragment manager.
        val upsell = dialog(modeDialog.childFragmentManager)
        assertEquals(main.getString(R.string.app_homeleft_updata_hit), upsell.content)
        upsell.tv_right!!.performClick()
        assertTrue(AppHost.waitUntil { main.mViewPager.currentItem == MainTab.PACKAGE.ordinal })
        // Accepting the offer opens Package and leaves the mode unchanged.
        assertFalse(UserModel.isAll)
    }

    @Test
    fun aConnectedUserSwitchesLineSeesItOnHomeAndDisconnects() {
        val main = connected(member())
        main.homeFragment.requireView().findViewById<View>(R.id.server_card).performClick()
        val lines: NewChangeLineActivity = AppHost.followNext(main)!!
        // the line screen itself is LineSwitchTest's: here only the switch its Singapore row asks for
        lines.changeLine(SwitchLine().apply { id = "102"; country = "Singapore"; location = "Singapore" })
        dialog(lines.supportFragmentManager).tv_right!!.performClick()
        // After the switch, a one-button dialog reports the result and must be confirmed.
        assertTrue(AppHost.waitUntil { lines.supportFragmentManager.fragments.any { it is HintDialog && it.isOneButton } })
        dialog(lines.supportFragmentManager).tv_confirm!!.performClick()
        assertTrue(lines.isFinishing)
        // back on Main, which Android resumes once the line screen is gone
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, main, "performPause")
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, main, "performResume",
            ClassParameter.from(Boolean::class.javaPrimitiveType, false), ClassParameter.from(String::class.java, "back"))
        // After resuming, Home shows the new country and the config is fetched again for the new
        // line while the service keeps running.
        assertTrue(VpnHost.waitUntil { homeText(main, R.id.country_name) == "Singapore" && config().contains("30201") })
        assertEquals(Status.Started, main.serviceStatus.value)
        main.findViewById<View>(R.id.connectFab).performClick()
        // Tapping connect while started disconnects.
        assertTrue(VpnHost.waitUntil { stillStopped(main) })
    }

    @Test
    fun membershipCardShowsTheExpiryAndLeadsToPackage() {
        val main = member()
        assertEquals(main.getString(R.string.home_membership_premium), homeText(main, R.id.combo))
        // The expiry date must contain four digits in a row, such as a year.
        assertTrue(homeText(main, R.id.deadline_date).contains(Regex("\\d{4}")))
        main.homeFragment.requireView().findViewById<View>(R.id.membership_card).performClick()
        assertEquals(MainTab.PACKAGE.ordinal, main.mViewPager.currentItem)
    }

    @Test
    fun withoutLoginConnectAsksForLogin() {
        // An empty token leaves the app logged out; member() is not used.
        Task.engine().setUserToken("") // logged out
        service = VpnHost.install()
        val main: MainActivity = AppHost.launch(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        main.findViewById<View>(R.id.connectFab).performClick()
        // showCenter shows the toast from a timer thread
        assertTrue(AppHost.waitUntil { ShadowToast.showedToast(main.getString(R.string.login_disabled)) })
        // Besides the toast, the tap starts LoginActivity.
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(stillStopped(main))
    }

    @Test
    fun withoutMembershipConnectStopsAtTheExpiredDialogWhichLeadsToPackage() {
        val main = member(grant = false)
        // Without a grant, Home's membership card shows the expired title.
        assertEquals(main.getString(R.string.home_membership_expired_title), homeText(main, R.id.combo))
        main.findViewById<View>(R.id.connectFab).performClick()
        val expired = dialog(main.supportFragmentManager)
        assertEquals(main.getString(R.string.combo_time_expire_buy_use), expired.content)
        expired.tv_confirm!!.performClick()
        assertTrue(AppHost.waitUntil { main.mViewPager.currentItem == MainTab.PACKAGE.ordinal })
        assertTrue(stillStopped(main))
    }

    @Test
    fun noHealthyNodeEndsTheAttemptWithTheRetryHint() {
        val main = member()
        AppHost.backendTestCall("membership", "{\"email\":\"$email\",\"expire\":true}") // nodes now answer EXPIRED
        main.findViewById<View>(R.id.connectFab).performClick()
        val hint = main.getString(R.string.connection_retry_new_route)
        // Each pass moves the app clock 200 ms so the attempt's retries can run until the retry
        // hint is toasted.
        assertTrue(VpnHost.waitUntil { AppHost.advance(200); ShadowToast.getTextOfLatestToast() == hint })
        assertTrue(stillStopped(main))
        assertEquals(main.getString(R.string.disconnected_text), homeText(main, R.id.connect_statu))
    }

    /** The service's events go out from one drain at a time, whatever runs the drains: a close inside a delivery starts no second one. */
    @Test
    fun eventsRaisedAfterACloseWithinADeliveryWaitForTheRunningDrain() {
        // Trace: registering and moving to Starting delivers StatusChanged at depth 1. Inside that
        // delivery, the protocol is closed, the client registered again and an alert raised. A
        // nested drain would record "2:AlertRaised"; the expected "1:AlertRaised" shows the
        // running drain delivers the alert after the first delivery returns.
        val client = "client"
        val registered = mutableListOf<String>()
        val delivered = mutableListOf<String>()
        var depth = 0
        lateinit var protocol: ServiceRuntimeProtocol<String>
        // lateinit because the deliver lambda calls the protocol it is being passed to.
        protocol = ServiceRuntimeProtocol(
            initialSnapshot = ServiceRuntimeSnapshot(Status.Stopped, 0),
            callbackRegistry = object : ServiceRuntimeCallbackRegistry<String> {
                override fun register(callback: String) = registered.add(callback)
                override fun unregister(callback: String) = registered.remove(callback)
                override fun snapshot() = registered.toList()
                override fun clear() = registered.clear()
            },
            enqueueDrain = { drain -> drain() },
            deliver = { _, event ->
                depth++
                delivered += "$depth:${event::class.simpleName}"
                if (delivered.size == 1) {
                    // The client is registered again after close, so the alert still has a
                    // receiver.
                    protocol.close()
                    protocol.registerCallback(client)
                    protocol.publishAlert(Alert.EmptyConfiguration, null)
                }
                depth--
            },
        )
        protocol.registerCallback(client)
        protocol.transitionStatus(Status.Starting)
        assertEquals(listOf("1:StatusChanged", "1:AlertRaised"), delivered)
    }

    /** A logged-in user on Home, the announcement closed, the config fetched and membership read. */
    private fun member(nodeSize: String = "2", grant: Boolean = true, consent: Boolean = true): MainActivity {
        email = AppHost.newAccount()
        if (grant) AppHost.grantMembership(email, nodeSize = nodeSize)
        service = VpnHost.install(consent)
        val main: MainActivity = AppHost.logIn(email)
        // The announcement dialog is closed first so later dialog() calls do not find it.
        dialog(main.supportFragmentManager).tv_confirm!!.performClick()
        assertTrue(VpnHost.waitUntil {
            // Without a grant, no profile is expected, so only the token is waited for.
            main.homeFragment.tokeIsValid && (!grant || ProfileManager.get(Settings.selectedProfile) != null)
        })
        return main
    }

    private fun connected(main: MainActivity): MainActivity {
        main.findViewById<View>(R.id.connectFab).performClick()
        assertTrue(VpnHost.waitUntil { main.serviceStatus.value == Status.Started })
        return main
    }

    /** The hint dialog that [manager] shows next. */
    private fun dialog(manager: FragmentManager): HintDialog {
        var shown: HintDialog? = null
        // The newest HintDialog whose content view exists, so a dialog still being created is not
        // returned.
        assertTrue(VpnHost.waitUntil { shown = manager.fragments.filterIsInstance<HintDialog>().lastOrNull { it.tv_content != null }; shown != null })
        return shown!!
    }

    private fun modeRows(main: MainActivity): RecyclerView {
        main.homeFragment.requireView().findViewById<View>(R.id.tv_connect_mode).performClick()
        var rows: RecyclerView? = null
        assertTrue(AppHost.waitUntil {
            // The mode dialog sits in Home's child fragment manager and is usable once row 0 has a
            // view holder.
            rows = main.homeFragment.childFragmentManager.fragments.filterIsInstance<ConnectModeDialog>()
                .firstOrNull()?.view?.findViewById(R.id.recyclerView)
            rows?.findViewHolderForAdapterPosition(0) != null
        })
        return rows!!
    }

    /**
     * An empty string when no profile is selected, so contains checks return false instead of
     * failing.
     */
    private fun config() = ProfileManager.get(Settings.selectedProfile)?.typed?.path?.let { File(it).readText() }.orEmpty()

    private fun homeText(main: MainActivity, id: Int) =
        main.homeFragment.requireView().findViewById<TextView>(id).text.toString()

    /** Main shows Stopped, and the service, given every launch the app made, runs no engine. */
    private fun stillStopped(main: MainActivity): Boolean {
        VpnHost.handOnLaunches()
        // A binder obtained straight from the service, whose status ordinal must match Stopped
        // alongside Main's status.
        val binder = IService.Stub.asInterface(service.onBind(Intent(service, VPNService::class.java)))
        return main.serviceStatus.value == Status.Stopped && binder.status == Status.Stopped.ordinal
    }
}
