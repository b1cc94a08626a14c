/*
 * Drives the home connect screen: it renders the VPN state published by MainActivity, shows
 * membership and server details from an account query, starts connection attempts and shows live
 * traffic and duration while connected. A connect tap goes through clickConnect and
 * handleConnectionEntry. It then either refreshes the account and node list
 * (refreshNodesAndConnect) or health-checks every node in parallel (addDeviceId), and the first
 * healthy answer asks the activity to start the service. Each attempt is tagged with a local
 * serial and an activity generation, and late callbacks whose tags no longer match are dropped.
 * isDeadLine fills tokeIsValid, deadline and nodeAccountDTOList, and the connect path reads them,
 * so it must run before they are trusted. When the view is created, the fragment also checks for
 * an app update, trying update hosts one at a time.
 */
package com.zalvaren.mobile.n8q4link.ui.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.backup.BackupManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.Glide
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.auth.AuthDestination
import com.zalvaren.mobile.n8q4link.bean.requestBean.ConnectionStatisticsAction
import com.zalvaren.mobile.n8q4link.bean.responseBean.BaseResponse
import com.zalvaren.mobile.n8q4link.bean.responseBean.DeviceInfo
import com.zalvaren.mobile.n8q4link.bean.responseBean.Rolling
import com.zalvaren.mobile.n8q4link.bean.responseBean.UpDataApp
import com.zalvaren.mobile.n8q4link.bean.responseBean.VpnConnMessage
import com.zalvaren.mobile.n8q4link.bean.responseBean.VpnConnMessage.ServeAccountDTOBean.NodeAccountDTOBean
import com.zalvaren.mobile.n8q4link.constant.Status
import com.zalvaren.mobile.n8q4link.inter.HttpCallBack
import com.zalvaren.mobile.n8q4link.net.NetUtil
import com.zalvaren.mobile.n8q4link.net.OkhttpUtil
import com.zalvaren.mobile.n8q4link.network.request.RequestCallback
import com.zalvaren.mobile.n8q4link.network.request.RequestHelper
import com.zalvaren.mobile.n8q4link.ui.activity.LoginActivity
import com.zalvaren.mobile.n8q4link.ui.activity.MainActivity
import com.zalvaren.mobile.n8q4link.ui.activity.NewChangeLineActivity
import com.zalvaren.mobile.n8q4link.ui.activity.ReferrerCodeActivity
import com.zalvaren.mobile.n8q4link.ui.dialog.ConnectModeDialog
import com.zalvaren.mobile.n8q4link.ui.home.ConnectionDurationFormatter
import com.zalvaren.mobile.n8q4link.ui.home.ConnectionEntryAction
import com.zalvaren.mobile.n8q4link.ui.home.ConnectionEntryPolicy
import com.zalvaren.mobile.n8q4link.ui.home.ConnectionStatsSessionCoordinator
import com.zalvaren.mobile.n8q4link.ui.home.HomeHeroPlayback
import com.zalvaren.mobile.n8q4link.ui.home.HomeHeroRenderGate
import com.zalvaren.mobile.n8q4link.ui.home.HomeMembershipState
import com.zalvaren.mobile.n8q4link.ui.home.HomePrimaryAction
import com.zalvaren.mobile.n8q4link.ui.home.HomeVisualState
import com.zalvaren.mobile.n8q4link.ui.home.NodeAvailability
import com.zalvaren.mobile.n8q4link.ui.home.StatsSessionAction
import com.zalvaren.mobile.n8q4link.ui.home.VpnUiState
import com.zalvaren.mobile.n8q4link.ui.navigation.MainEdgeToEdgeInsets
import com.zalvaren.mobile.n8q4link.ui.order.OrderDateFormatter
import com.zalvaren.mobile.n8q4link.update.AppUpdatePolicy
import com.zalvaren.mobile.n8q4link.utils.CommandClient
import com.zalvaren.mobile.n8q4link.utils.Commont
import com.zalvaren.mobile.n8q4link.utils.LanguageUtils
import com.zalvaren.mobile.n8q4link.utils.NetWorkUtils
import com.zalvaren.mobile.n8q4link.utils.StringUtils
import com.zalvaren.mobile.n8q4link.utils.Task
import com.zalvaren.mobile.n8q4link.utils.ToastUtils
import com.zalvaren.mobile.n8q4link.utils.UserModel
import io.nekohasekai.libbox.Libbox
import io.nekohasekai.libbox.StatusMessage
import java.util.Random
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Only the view and click logic live here. Connection start and stop, attempt generations and
 * elapsed time are all requested from the hosting MainActivity.
 */
class HomeFragment : BaseFragment() {
    /**
     * True only from a successful onViewCreated under a MainActivity until onDestroyView. vpnState
     * and the after-login hooks check it so they never touch lateinit views that are not yet
     * bound.
     */
    var isCreatView = false
    var TAG = "HomeFragment"
    /**
     * Membership code derived by isDeadLine: 1 for serviceFlag "1", 0 for "0", 2 for anything else
     * and for most request failures. clickConnect lets 1 and 2 start a connection, while 0 leads
     * to the expiry dialog or a disconnect.
     */
    var deadline = 1
    var tokenMsg: String = ""
    var account: String = ""
    /**
     * Set true by an account answer with code "200" and false by failure code 508. While false, a
     * connect tap only shows the wait toast and refreshes the account.
     */
    var tokeIsValid = false
    var deadLineTime: String = ""
    private lateinit var connectFab: ImageView
    private lateinit var connectTouchTarget: View
    private lateinit var connectAction: TextView
    private lateinit var connectActionBg: View
    private lateinit var connectingRing: ImageView
    private lateinit var connectStatu: TextView
    private lateinit var connectionDuration: TextView
    private lateinit var connectionDetails: View
    private lateinit var trafficUploadValue: TextView
    private lateinit var trafficDownloadValue: TextView
    private lateinit var country_icon: ImageView
    private lateinit var country_name: TextView
    private lateinit var country_location_hint: TextView
    /**
     * Failed health checks counted for the current attempt. addDeviceId resets it, and when it
     * reaches the node count with no start requested, the failure is reported through
     * connectUpLoad.
     */
    var connectCount = 0
    /**
     * Bumped for every new attempt and on cancel, failure and view destruction. Callbacks capture
     * the value they started with and return early when it differs, so answers from an older
     * attempt cannot start or fail a newer one.
     */
    private var connectionAttemptSerial = 0
    /**
     * True from the start of a node refresh or health check until the service reports Started or
     * Stopped, or the attempt fails. HomeVisualState receives it so the screen shows connecting
     * before the service itself changes state.
     */
    private var connectionPreparationInProgress = false
    /**
     * Set by the first OK health check that calls startService. Later OK answers cannot start a
     * second service, and the all-nodes-failed report is suppressed once a start was requested.
     */
    private var connectionStartRequested = false
    /**
     * Generation returned by activity.beginConnectionAttempt for the attempt this fragment began.
     * It is passed to stop requests and failure reports, and cleared when the service reports
     * disconnected or that same attempt fails or is cancelled.
     */
    private var connectionAttemptGeneration: Long? = null
    private var connectionStatsClient: CommandClient? = null
    private var connectionStatsScope: CoroutineScope? = null
    private var connectingAnimator: ObjectAnimator? = null
    /**
     * Decides whether a stats session may start and whether an update may still be delivered,
     * keyed by the view generation, so updates for a destroyed view are ignored.
     */
    private val connectionStatsSessions = ConnectionStatsSessionCoordinator()
    private var statsViewGeneration: Long? = null
    /**
     * Last state rendered by renderConnectionState. clickConnect dispatches on its primaryAction,
     * so a tap acts on what the screen currently shows.
     */
    private var currentVisualState = HomeVisualState.from(Status.Stopped, isPreparing = false)
    /**
     * Set by requestConnectAfterLogin and consumed once inside vpnState's account callback, where
     * it replays clickConnect.
     */
    private var connectAfterAuthentication = false
    private lateinit var combo: TextView
    private lateinit var combo_hit: TextView
    /**
     * False means the next onResume skips the account refresh, because onViewCreated already
     * started one. Every later resume runs vpnState.
     */
    private var isOnResumeRequest = false

    private lateinit var advText: TextView
    private var home_menu: View? = null
    /**
     * Update hosts read when the view is created. upDataUrl chooses among them when the stored
     * host is unusable or a check fails.
     */
    private var baseUpDataUrlList: List<String>? = null
    private var nativeVersionCode = 0
    private var packageInfo: PackageInfo? = null
    /**
     * Indexes of baseUpDataUrlList already tried. It grows by one per random pick, and retries
     * stop once its size reaches the list size.
     */
    private val updateUrlPositions = ArrayList<Int>()
    lateinit var deadLineDateText: TextView
    var nodeAccountDTOList: List<NodeAccountDTOBean>? = null

    /**
     * Narrows getActivity to MainActivity. It is null while detached, which is why most calls use
     * ?.; a non-null host of another type makes the cast throw.
     */
    private val activity: MainActivity?
        get() {
            return super.getActivity() as MainActivity?
        }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_home, container, false)
    }

    /**
     * The stats view generation is taken before anything else so setUserVisibleHint and
     * renderConnectionState can gate on it. All the view binding below runs only under a
     * MainActivity, and otherwise isCreatView stays false.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyEdgeToEdgeInsets(view)
        statsViewGeneration = connectionStatsSessions.onViewCreated()
        val mainActivity = activity
        if (mainActivity != null) {
            Log.e(TAG, "onCreate")
            // If the stored update host is still in the current list it is checked directly;
            // otherwise upDataUrl picks a random untried host.
            baseUpDataUrlList = Task.engine().upDateBaseUrlList
            val blackUrl = Task.engine().upDateBaseUrl
            if (!TextUtils.isEmpty(blackUrl) && baseUpDataUrlList != null && baseUpDataUrlList!!.contains(
                    blackUrl
                )
            ) {
                upDataApp(blackUrl!!)
            } else {
                this.upDataUrl
            }
            val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
            StrictMode.setThreadPolicy(policy)
            home_menu = view.findViewById(R.id.home_menu)
            country_name = view.findViewById(R.id.country_name)
            combo_hit = view.findViewById(R.id.combo_hit)
            country_icon = view.findViewById(R.id.country_icon)
            country_location_hint = view.findViewById(R.id.country_location_hint)
            combo = view.findViewById(R.id.combo)
            val connectModeTv: TextView = view.findViewById(R.id.tv_connect_mode)
            if (onMenuClickListener != null) {
                home_menu?.setOnClickListener(onMenuClickListener)
            }
            connectStatu = view.findViewById(R.id.connect_statu)
            connectionDuration = view.findViewById(R.id.connection_duration)
            connectAction = view.findViewById(R.id.connect_action)
            connectActionBg = view.findViewById(R.id.connect_action_bg)
            connectingRing = view.findViewById(R.id.connecting_ring)
            connectionDetails = view.findViewById(R.id.connection_details)
            trafficUploadValue = view.findViewById(R.id.traffic_upload_value)
            trafficDownloadValue = view.findViewById(R.id.traffic_download_value)
            advText = view.findViewById(R.id.test)
            advText.isSelected = true
            val shareButton: ImageView = view.findViewById(R.id.home_share)
            connectFab = view.findViewById(R.id.connectFab)
            connectTouchTarget = view.findViewById(R.id.connect_touch_target)
            Log.e(TAG, "deadline1:" + deadline)

            deadLineDateText = view.findViewById(R.id.deadline_date)
            // Marks the views as bound before any listener can fire, so vpnState and the
            // after-login hooks may proceed from here on.
            isCreatView = true
            shareButton.setOnClickListener {
                val intent = Intent(mainActivity, ReferrerCodeActivity::class.java)
                startActivity(intent)
            }
            val renewMembership = { mainActivity.switchBuyFragment() }
            deadLineDateText.setOnClickListener { renewMembership() }
            view.findViewById<View>(R.id.membership_card)
                .setOnClickListener { renewMembership() }
            country_name.setOnClickListener { openLineSelection() }
            view.findViewById<View>(R.id.server_card)
                .setOnClickListener { openLineSelection() }
            connectModeTv.setOnClickListener {
                // The dialog is opened with index 0 when UserModel.isAll is set and 1 otherwise.
                val defaultType = if (UserModel.isAll) 0 else 1
                ConnectModeDialog(defaultType, connectModeTv).show(childFragmentManager)
            }

            // The icon, the large touch target and the action background all route to
            // clickConnect, so the whole hero area behaves as one button.
            connectFab.setOnClickListener { clickConnect() }
            connectTouchTarget.setOnClickListener { clickConnect() }
            connectActionBg.setOnClickListener { clickConnect() }
            // On DISCONNECTED or CONNECTED the local preparation flags clear before rendering, so
            // the screen leaves the preparing look. Only DISCONNECTED drops the attempt
            // generation, because a live connection still has to be stopped by its generation. On
            // CONNECTED a reachability probe is scheduled.
            mainActivity.serviceStatus.observe(viewLifecycleOwner) { status: Status ->
                val visual = VpnUiState.from(status)
                if (visual == VpnUiState.DISCONNECTED || visual == VpnUiState.CONNECTED) {
                    connectionPreparationInProgress = false
                    connectionStartRequested = false
                }
                if (visual == VpnUiState.DISCONNECTED) {
                    connectionAttemptGeneration = null
                }
                renderConnectionState(status)
                if (visual == VpnUiState.CONNECTED) {
                    testConnect()
                }
            }
            // The first membership refresh runs here only when the page is visible. Clearing
            // isOnResumeRequest makes the following onResume skip a second refresh.
            if (userVisibleHint && isCreatView) {
                isOnResumeRequest = false
                vpnState
            }
        }
    }

    /**
     * The original padding is captured once so repeated inset passes never add up; only the top
     * changes, derived from the status bar inset. The insets are returned unconsumed so child
     * views still receive them.
     */
    private fun applyEdgeToEdgeInsets(root: View) {
        val initialLeft = root.paddingLeft
        val initialTop = root.paddingTop
        val initialRight = root.paddingRight
        val initialBottom = root.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(root) { view, windowInsets ->
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
            view.setPadding(
                initialLeft,
                MainEdgeToEdgeInsets.homeTopPadding(initialTop, systemBars.top),
                initialRight,
                initialBottom,
            )
            windowInsets
        }
        // A detached view has no insets to apply yet. The listener asks once after attachment and
        // then removes itself.
        if (root.isAttachedToWindow) {
            ViewCompat.requestApplyInsets(root)
        } else {
            root.addOnAttachStateChangeListener(
                object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(view: View) {
                        view.removeOnAttachStateChangeListener(this)
                        ViewCompat.requestApplyInsets(view)
                    }

                    override fun onViewDetachedFromWindow(view: View) = Unit
                },
            )
        }
    }

    /**
     * The action comes from the last rendered visual state, not from a fresh status read, so a tap
     * matches what the user sees.
     */
    private fun clickConnect() {
        when (currentVisualState.primaryAction) {
            HomePrimaryAction.CONFIRM_STOP -> requestStopConfirmation()
            HomePrimaryAction.DISCONNECT -> disconnectVpn()
            HomePrimaryAction.WAIT -> showConnectionWait()
            // The network check is skipped while Started, so a running tunnel can still be handled
            // without connectivity. A logged-out tap stops any running service and opens login. A
            // valid token with deadline 1 or 2 goes to handleConnectionEntry. An invalid token
            // shows the wait toast and refreshes the account.
            HomePrimaryAction.CONNECT -> {
                if ((
                        activity?.serviceStatus?.value != Status.Started &&
                            !NetWorkUtils.isNetWorkAvailable(requireContext())
                        )
                ) {
                    ToastUtils.showCenter(LanguageUtils.getLanguageString(R.string.network_noconnect))
                    return
                }
                if (!isLogin) {
                    ToastUtils.showCenter(LanguageUtils.getLanguageString(R.string.login_disabled))
                    if (activity?.serviceStatus?.value == Status.Started) {
                        activity?.requestStopConnection()
                    }
                    startActivity(Intent(activity, LoginActivity::class.java))
                    return
                }
                if (tokeIsValid) {
                    Log.e(TAG, "deadline2:" + deadline)
                    if (deadline == 1 || deadline == 2) {
                        handleConnectionEntry()
                    } else {
                        // Expired membership: a running connection is stopped, a connection in
                        // transition only shows the wait toast, and a stopped one shows the
                        // renewal dialog.
                        when (activity?.serviceStatus?.value) {
                            Status.Started -> disconnectVpn()
                            Status.Starting, Status.Stopping -> showConnectionWait()
                            else -> showDailog()
                        }
                    }
                } else {
                    showConnectionWait()
                    vpnState
                }
            }
        }
    }

    private fun handleConnectionEntry() {
        // A missing activity counts as Stopped. The node list size (null when no list is loaded)
        // becomes an availability value, and the policy combines it with the status and the
        // preparing flag to choose one action.
        val serviceStatus = activity?.serviceStatus?.value ?: Status.Stopped
        when (
            ConnectionEntryPolicy.decide(
                status = serviceStatus,
                availability = ConnectionEntryPolicy.availability(nodeAccountDTOList?.size),
                isPreparing = connectionPreparationInProgress,
            )
        ) {
            ConnectionEntryAction.START_HEALTH_CHECK -> addDeviceId()
            ConnectionEntryAction.REFRESH_NODES -> refreshNodesAndConnect()
            ConnectionEntryAction.CONFIRM_STOP -> requestStopConfirmation()
            ConnectionEntryAction.DISCONNECT -> disconnectVpn()
            ConnectionEntryAction.SHOW_NO_NODES -> showNoAvailableNodes()
            ConnectionEntryAction.WAIT -> showConnectionWait()
        }
    }

    /**
     * Passes the current attempt generation, which may be null when this fragment did not begin
     * the running connection.
     */
    private fun disconnectVpn() {
        activity?.requestStopConnection(connectionAttemptGeneration)
    }

    private fun requestStopConfirmation() {
        // The generation is captured when the dialog opens, so a later confirmation cancels only
        // that attempt and is ignored if a newer one has begun. The activity's own current
        // generation is used when this fragment holds none.
        val generation = connectionAttemptGeneration ?: activity?.currentConnectionAttemptGeneration()
        activity?.showStopConnectionConfirmation {
            cancelConnectionAttempt(generation)
        }
    }

    /**
     * A null generation skips the staleness check and always stops. For a non-null one, cancelling
     * an attempt the activity no longer considers current does nothing.
     */
    private fun cancelConnectionAttempt(expectedGeneration: Long?) {
        if (
            expectedGeneration != null &&
            activity?.isCurrentConnectionAttempt(expectedGeneration) != true
        ) {
            return
        }
        // Bumping the serial makes pending health-check and account callbacks for this attempt
        // return early.
        connectionAttemptSerial++
        connectionPreparationInProgress = false
        connectionStartRequested = false
        activity?.requestStopConnection(expectedGeneration)
        if (connectionAttemptGeneration == expectedGeneration) {
            connectionAttemptGeneration = null
        }
        // Stopped is rendered at once only if the service already reports it; otherwise the status
        // observer renders when the service stops.
        if (activity?.serviceStatus?.value == Status.Stopped) {
            renderConnectionState(Status.Stopped)
        }
    }

    /**
     * Central render called for every status change and attempt change. The preparing flag must be
     * updated before the call, since it feeds the visual state.
     */
    private fun renderConnectionState(status: Status) {
        val visual = HomeVisualState.from(
            status = status,
            isPreparing = connectionPreparationInProgress,
        )
        currentVisualState = visual
        renderConnectionHero(visual)
        connectFab.isEnabled = visual.actionEnabled
        connectTouchTarget.isEnabled = visual.actionEnabled
        connectAction.isEnabled = visual.actionEnabled
        renderConnectionPresentation(visual, status)
        connectionDetails.visibility = if (visual.connectionDetailsVisible) View.VISIBLE else View.GONE
        connectingRing.visibility = if (visual.connectingIndicatorVisible) View.VISIBLE else View.GONE
        if (visual.connectingIndicatorVisible) {
            startConnectingAnimation()
        } else {
            stopConnectingAnimation()
        }
        // While Started the timer is restarted, and its tick runs only when the page is visible;
        // stats stream only while visible. Any other status stops both and resets the duration
        // text to zero.
        if (status == Status.Started) {
            startConnectionTimer()
            if (userVisibleHint) {
                startConnectionStats()
            } else {
                stopConnectionStats()
            }
        } else {
            stopConnectionTimer()
            stopConnectionStats()
        }
    }

    private fun renderConnectionPresentation(
        visual: HomeVisualState,
        status: Status,
    ) {
        // One string resource labels the action and is the accessibility description of all three
        // tappable views, so they are announced as the same control.
        connectAction.setText(visual.actionTextRes)
        connectAction.contentDescription = getString(visual.actionTextRes)
        connectFab.contentDescription = getString(visual.actionTextRes)
        connectTouchTarget.contentDescription = getString(visual.actionTextRes)
        connectStatu.setText(visual.statusTextRes)
        // A null status icon becomes 0, which leaves the start drawable empty.
        connectStatu.setCompoundDrawablesRelativeWithIntrinsicBounds(
            visual.statusIconRes ?: 0,
            0,
            0,
            0,
        )
        connectAction.setCompoundDrawablesRelativeWithIntrinsicBounds(
            visual.actionIconRes,
            0,
            0,
            0,
        )
        connectStatu.isSelected = status == Status.Started
    }

    /**
     * Lets renderConnectionHero skip reloading the hero image when the visual state has not
     * changed it. onDestroyView resets it so a new view always loads its image.
     */
    private val homeHeroRenderGate = HomeHeroRenderGate()

    private fun renderConnectionHero(visual: HomeVisualState) {
        if (!homeHeroRenderGate.shouldRender(visual)) return
        when (visual.heroPlayback) {
            HomeHeroPlayback.STATIC -> {
                // Clearing the pending Glide request first keeps a still-loading animation from
                // replacing the static image.
                Glide.with(connectFab).clear(connectFab)
                connectFab.setImageResource(visual.heroRes)
            }
            HomeHeroPlayback.LOOP -> {
                Glide.with(connectFab).asGif().load(visual.heroRes).into(connectFab)
            }
        }
    }

    /**
     * One full turn every 1200 ms, at constant speed, repeating until cancelled. An already
     * running animator is kept, so repeated renders do not restart the spin.
     */
    private fun startConnectingAnimation() {
        if (connectingAnimator?.isRunning == true) return
        connectingAnimator = ObjectAnimator.ofFloat(connectingRing, View.ROTATION, 0f, 360f).apply {
            duration = 1_200
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    /**
     * Rotation returns to 0 so the next spin starts upright. The lateinit check matters because
     * onDestroyView may call this when the views were never bound.
     */
    private fun stopConnectingAnimation() {
        connectingAnimator?.cancel()
        connectingAnimator = null
        if (::connectingRing.isInitialized) {
            connectingRing.rotation = 0f
        }
    }

    /**
     * A session starts only with a live view generation, an existing view, a view lifecycle at
     * least STARTED and the coordinator answering START. Any other answer leaves the current
     * session as it is.
     */
    private fun startConnectionStats() {
        val generation = statsViewGeneration ?: return
        view ?: return
        if (!viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        if (connectionStatsSessions.start(generation) != StatsSessionAction.START) return

        // SupervisorJob keeps one failing child from cancelling the whole scope; Main.immediate
        // runs on the main thread.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        val handler = object : CommandClient.Handler {
            override fun updateStatus(status: StatusMessage) {
                // Delivery is checked before posting and again on the main thread, because the
                // session can be stopped or the view destroyed between the two.
                if (!connectionStatsSessions.canDeliver(generation)) return
                view?.post {
                    if (!connectionStatsSessions.canDeliver(generation)) return@post
                    if (!isAdded || view == null) return@post
                    trafficUploadValue.text =
                        getString(R.string.traffic_rate_format, Libbox.formatBytes(status.uplink))
                    trafficDownloadValue.text =
                        getString(R.string.traffic_rate_format, Libbox.formatBytes(status.downlink))
                }
            }
        }
        connectionStatsScope = scope
        connectionStatsClient = CommandClient(
            scope,
            CommandClient.ConnectionType.Status,
            handler,
        ).also { it.connect() }
    }

    /**
     * The coordinator session is stopped before the scope and client are torn down, so an update
     * already in flight fails canDeliver. The traffic labels go back to their waiting text only
     * when they were bound.
     */
    private fun stopConnectionStats() {
        statsViewGeneration?.let(connectionStatsSessions::stop)
        connectionStatsScope?.cancel()
        connectionStatsScope = null
        connectionStatsClient?.disconnect()
        connectionStatsClient = null
        if (::trafficUploadValue.isInitialized) {
            trafficUploadValue.setText(R.string.traffic_waiting)
            trafficDownloadValue.setText(R.string.traffic_waiting)
        }
    }

    /**
     * Begins a fresh attempt with a new serial and generation, and clears the node list so the
     * check below sees only what the account query returns.
     */
    private fun refreshNodesAndConnect() {
        if (connectionPreparationInProgress) {
            showConnectionWait()
            return
        }
        val activity = activity ?: return
        val attemptId = ++connectionAttemptSerial
        val attemptGeneration = activity.beginConnectionAttempt()
        connectionAttemptGeneration = attemptGeneration
        connectionPreparationInProgress = true
        connectionStartRequested = false
        nodeAccountDTOList = null
        showConnectingState()
        this.isDeadLine(
            Runnable {
            // A newer attempt, a cancel or a failure bumped the serial, so this answer is ignored.
            if (attemptId != connectionAttemptSerial) return@Runnable
            // With no view left, the flags clear but the generation is not reported as failed.
            if (!isAdded || view == null) {
                connectionPreparationInProgress = false
                connectionStartRequested = false
                return@Runnable
            }
            if (activity.isCurrentConnectionAttempt(attemptGeneration)) {
                // Not logged in or token invalid: the attempt fails and clickConnect runs again,
                // which leads to login or to the wait toast. Expired: fail and show renewal. Nodes
                // available: health check reusing this attempt's serial and generation. Otherwise:
                // no-nodes failure.
                when {
                    !isLogin || !tokeIsValid -> {
                        connectFail(attemptGeneration)
                        clickConnect()
                    }
                    deadline == 0 -> {
                        connectFail(attemptGeneration)
                        showDailog()
                    }
                    ConnectionEntryPolicy.availability(nodeAccountDTOList?.size) ==
                        NodeAvailability.AVAILABLE -> addDeviceId(
                            attemptId = attemptId,
                            activityGeneration = attemptGeneration,
                        )
                    else -> showNoAvailableNodes(attemptGeneration)
                }
            }
        })
    }

    private fun showConnectionWait() {
        ToastUtils.showCenter(LanguageUtils.getLanguageString(R.string.connection_preparing_wait))
    }

    /**
     * Defaults to the attempt this fragment holds, so callers without a generation fail the
     * current one.
     */
    private fun showNoAvailableNodes(expectedGeneration: Long? = connectionAttemptGeneration) {
        connectFail(expectedGeneration)
        ToastUtils.showCenter(LanguageUtils.getLanguageString(R.string.connection_no_available_nodes))
    }

    /**
     * If the view is not ready, the flag waits for the next vpnState run, which happens on view
     * creation when visible or on a later resume.
     */
    fun requestConnectAfterLogin() {
        connectAfterAuthentication = true
        if (isCreatView) vpnState
    }

    /**
     * The request is dropped when the view is not ready.
     */
    fun requestLineSelectionAfterLogin() {
        if (isCreatView) {
            startActivity(Intent(requireContext(), NewChangeLineActivity::class.java))
        }
    }

    /**
     * Logged-out users go to login with the LINE destination instead of straight to line
     * selection.
     */
    private fun openLineSelection() {
        if (isLogin) {
            startActivity(Intent(requireContext(), NewChangeLineActivity::class.java))
        } else {
            startActivity(
                LoginActivity.newIntent(
                    requireContext(),
                    destination = AuthDestination.LINE,
                ),
            )
        }
    }

    /**
     * A getter with side effects: each read refreshes membership. A logged-out state is rendered
     * locally without any request, and stops the service when that state requires it.
     */
    val vpnState: Unit
        get() {
            Log.e(TAG, "getVpnState  getUserVisibleHint==" + userVisibleHint + "    isCreatView==" + isCreatView)
            if (!isCreatView || !::country_name.isInitialized) {
                Log.e(TAG, "getVpnState skipped because home view is not ready")
                return
            }
            if (!isLogin) {
                val state = HomeMembershipState.from(
                    isLoggedIn = false,
                    tokenValid = false,
                    serviceFlag = null,
                    deadline = null,
                )
                renderMembershipState(state)
                renderAutomaticServer()
                Log.e(TAG, "no login")
                stopVpnIfRequired(state)
                return
            }
            Log.e(TAG, "is  login")
            this@HomeFragment.isDeadLine(
                Runnable {
                // After the query, an expired membership re-renders the expired card and stops a
                // running connection. A pending after-login connect is then replayed once.
                if (deadline == 0) {
                    setDeadLineDateText()
                    Log.e(TAG, "isDeadline")
                    if (activity?.serviceStatus?.value == Status.Started) {
                        activity?.requestStopConnection()
                    }
                }
                if (connectAfterAuthentication) {
                    connectAfterAuthentication = false
                    clickConnect()
                }
            })
        }

    /**
     * Forces the expired presentation with serviceFlag "0", using deadLineTime as stored without
     * date formatting.
     */
    private fun setDeadLineDateText() {
        val state = HomeMembershipState.from(
            isLoggedIn = true,
            tokenValid = true,
            serviceFlag = "0",
            deadline = deadLineTime,
        )
        renderMembershipState(state)
        renderAutomaticServer()
        stopVpnIfRequired(state)
    }

    /**
     * A state without a title leaves the card untouched. The subtitle has the deadline text
     * formatted into it when both exist, is the plain subtitle when only that exists, and is empty
     * otherwise.
     */
    private fun renderMembershipState(state: HomeMembershipState) {
        // An answer that arrives after the fragment left its activity is not rendered.
        if (!isAdded) return
        val titleRes = state.titleRes ?: return
        combo.setText(titleRes)
        deadLineDateText.visibility = View.VISIBLE
        deadLineDateText.text = state.subtitleRes?.let { subtitleRes ->
            state.deadlineText?.let { deadlineText -> getString(subtitleRes, deadlineText) }
                ?: getString(subtitleRes)
        }.orEmpty()
        // The deadline line is clickable only when the state forces the automatic server. Error
        // color is used only for the expired title.
        deadLineDateText.isEnabled = state.forceAutomaticServer
        deadLineDateText.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (state.titleRes == R.string.home_membership_expired_title) {
                    R.color.zalvaren_error
                } else {
                    R.color.zalvaren_text_secondary
                },
            ),
        )
    }

    /**
     * Resets the server card to the automatic choice and hides the line warning.
     */
    private fun renderAutomaticServer() {
        country_name.setText(R.string.automatic_server)
        country_location_hint.setText(R.string.best_available_location)
        country_location_hint.visibility = View.VISIBLE
        country_icon.setImageResource(R.drawable.zalvaren_logo_mark)
        combo_hit.visibility = View.GONE
    }

    /**
     * A blank country falls back to the automatic server. The location hint is hidden when blank,
     * and the icon comes from getRes.
     */
    private fun renderSelectedServer(country: String?, location: String?) {
        if (country.isNullOrBlank()) {
            renderAutomaticServer()
            return
        }
        country_name.text = country
        country_location_hint.text = location.orEmpty()
        country_location_hint.visibility = if (location.isNullOrBlank()) View.GONE else View.VISIBLE
        country_icon.setImageResource(getRes(country))
    }

    /**
     * Any status other than Stopped triggers a stop, including Starting, Stopping and a null
     * status.
     */
    private fun stopVpnIfRequired(state: HomeMembershipState) {
        if (!state.stopVpn) return
        val serviceStatus = activity?.serviceStatus?.value
        if (serviceStatus != Status.Stopped) {
            activity?.requestStopConnection()
        }
    }

    /**
     * Queries account and connection data, updates fields and the screen, and then calls run
     * exactly once on every path: after any response code, after a failure, or after a synchronous
     * exception. Callers must read tokeIsValid, deadline and nodeAccountDTOList themselves, since
     * run is called even on errors.
     */
    fun isDeadLine(run: Runnable) {
        try {
            NetUtil.getVpnMessage(object : HttpCallBack<BaseResponse<VpnConnMessage>> {
                override fun onResponse(baseResponse: BaseResponse<VpnConnMessage>) {
                    // Code "200" marks the token valid and resets deadLineTime. Answers with other
                    // codes leave tokeIsValid, deadline and the node list as they were.
                    if (baseResponse.code == "200") {
                        tokeIsValid = true
                        // This local shadows the deadline field and holds the raw serviceFlag
                        // string. It stays "" when there is no user data, which later maps to 2.
                        var deadline: String = ""
                        deadLineTime = ""
                        val data = baseResponse.data
                        val regionConfigDTO = data.regionConfigDTO
                        val country = regionConfigDTO?.country
                        val location = regionConfigDTO?.location
                        UserModel.saveVpnInfo(data)
                        if (data.serveAccountDTO != null) {
                            if (data.serveAccountDTO.userDTO != null) {
                                val user = data.serveAccountDTO.userDTO
                                deadline = user.serviceFlag
                                deadLineTime = user.deadline
                                val userBean = UserModel.userInfo
                                userBean.nodeSize = user.nodeSize
                                userBean.serviceFlag = user.serviceFlag
                                UserModel.saveUserModel(userBean)
                            }
                            // The node list is replaced only when serveAccountDTO exists.
                            // Otherwise the earlier value stays, which is null after
                            // refreshNodesAndConnect.
                            if (data.serveAccountDTO != null) {
                                nodeAccountDTOList = data.serveAccountDTO.nodeAccountDTOList
                            }
                            Task.engine().setPayType(data.serveAccountDTO.androidpayType1)
                        }
                        Log.e(TAG, "deadLineTime" + deadLineTime)
                        // The deadline is shown in the device's default time zone. If formatting
                        // cannot use it, the raw server string is shown instead.
                        val state = HomeMembershipState.from(
                            isLoggedIn = true,
                            tokenValid = tokeIsValid,
                            serviceFlag = deadline,
                            deadline = OrderDateFormatter.formatServerDateTime(
                                value = deadLineTime,
                                targetTimeZone = TimeZone.getDefault(),
                                fallback = deadLineTime,
                            ),
                        )
                        // For example, "1" maps to 1, "0" to 0, and "" or any other flag to 2.
                        this@HomeFragment.deadline = when (deadline) {
                            "1" -> 1
                            "0" -> 0
                            else -> 2
                        }
                        renderMembershipState(state)
                        // The selected server is shown only for flag "1" without a forced
                        // automatic server. For other flags neither branch runs and the server
                        // card keeps its previous content.
                        if (state.forceAutomaticServer) {
                            renderAutomaticServer()
                        } else if (deadline == "1") {
                            renderSelectedServer(country, location)
                            if (data.regionConfigDTO != null && data.regionConfigDTO.id != null) {
                                // A region id beginning with the character 9 shows the line
                                // warning, another id hides it, and a missing id leaves the
                                // warning as it was.
                                if (data.regionConfigDTO.id.startsWith("9")) {
                                    combo_hit.visibility = View.VISIBLE
                                    combo_hit.text =
                                        LanguageUtils.getLanguageString(R.string.app_home_warn_line_hit)
                                } else {
                                    combo_hit.visibility = View.GONE
                                }
                            }
                        }
                        stopVpnIfRequired(state)
                    } else if (baseResponse.code == "999.401") {
                        UserModel.exitLogin()
                        ToastUtils.show(baseResponse.message)
                    } else {
                        ToastUtils.show(baseResponse.message)
                    }
                    run.run()
                }

                override fun onFailure(code: Int, msg: String) {
                    when (code) {
                        // Failure 501 is treated as expired membership and 508 as an invalid
                        // token; each renders its state and stops the service when the state
                        // requires it. Any other failure sets deadline 2, which still lets a
                        // connect proceed.
                        501 -> {
                            deadline = 0
                            val state = HomeMembershipState.from(
                                isLoggedIn = true,
                                tokenValid = true,
                                serviceFlag = "0",
                                deadline = deadLineTime,
                            )
                            renderMembershipState(state)
                            renderAutomaticServer()
                            stopVpnIfRequired(state)
                        }

                        508 -> {
                            tokeIsValid = false
                            val state = HomeMembershipState.from(
                                isLoggedIn = true,
                                tokenValid = false,
                                serviceFlag = null,
                                deadline = null,
                            )
                            renderMembershipState(state)
                            renderAutomaticServer()
                            stopVpnIfRequired(state)
                        }

                        else -> deadline = 2
                    }
                    Log.e(TAG, "返回失败deadline==" + deadline + ",code:" + code + ",msg:" + msg)
                    run.run()
                }
            })
        } catch (e: Exception) {
            // A synchronous exception from the request is treated as active membership (1) before
            // run is still called.
            deadline = 1
            Log.e(TAG, "isDeadLine", e)
            run.run()
        }
    }

    /**
     * The renewal dialog resolves the activity again when confirmed, so it does nothing if the
     * fragment has detached by then.
     */
    private fun showDailog() {
        val activity = activity ?: return
        activity.showMembershipExpiredDialog {
            this@HomeFragment.activity?.switchBuyFragment()
        }
    }

    /**
     * Called directly with no arguments, it begins its own serial and generation and sets the
     * preparing flag. Called from refreshNodesAndConnect, it reuses that attempt's values. Every
     * node is checked in parallel, and each callback ignores a missing view or a stale attempt.
     */
    private fun addDeviceId(
        attemptId: Int? = null,
        activityGeneration: Long? = null,
    ) {
        val activity: MainActivity = activity ?: return
        val effectiveAttemptId = attemptId ?: ++connectionAttemptSerial
        val effectiveGeneration = activityGeneration ?: activity.beginConnectionAttempt()
        connectionAttemptGeneration = effectiveGeneration
        // The preparing flag is set only for direct calls, because refreshNodesAndConnect has
        // already set it.
        if (attemptId == null || activityGeneration == null) {
            connectionPreparationInProgress = true
        }
        val nodes = nodeAccountDTOList
        if (nodes.isNullOrEmpty()) {
            showNoAvailableNodes()
            return
        }
        showConnectingState()
        connectionStartRequested = false
        // Resetting the start flag and the failure count keeps results from an earlier attempt
        // from leaking into this one.
        connectCount = 0
        // Health-check every node; the first OK answer starts the service,
        // and once all nodes have failed the attempt is reported.
        for (node in nodes) {
            NetUtil.deviceInfo(
                node,
                object : HttpCallBack<DeviceInfo> {
                    override fun onResponse(info: DeviceInfo) {
                        if (!isAdded || view == null) return
                        if (
                            effectiveAttemptId != connectionAttemptSerial ||
                            !activity.isCurrentConnectionAttempt(effectiveGeneration)
                        ) {
                            return
                        }
                        // An OK answer starts the service only if none was requested yet and the
                        // status is Stopped. An OK answer arriving in any other state does nothing
                        // and does not count as a failure.
                        if (TextUtils.equals(info.result, "OK")) {
                            if (
                                !connectionStartRequested &&
                                activity.serviceStatus.value == Status.Stopped
                            ) {
                                connectionStartRequested = true
                                // startService may report failure through its callback as well as
                                // its return value. The flag keeps connectFail from running twice
                                // when both signal failure.
                                var failedAfterDelivery = false
                                val started = activity.startService(
                                    connectionInitiated = true,
                                    attemptGeneration = effectiveGeneration,
                                ) {
                                    failedAfterDelivery = true
                                    if (isAdded && view != null) connectFail(effectiveGeneration)
                                }
                                if (!started && !failedAfterDelivery) {
                                    connectFail(effectiveGeneration)
                                }
                            }
                        } else {
                            onNodeHealthCheckFailed(
                                nodes.size,
                                effectiveAttemptId,
                                effectiveGeneration,
                            )
                        }
                    }

                    override fun onFailure(code: Int, msg: String) {
                        if (!isAdded || view == null) return
                        if (
                            effectiveAttemptId != connectionAttemptSerial ||
                            !activity.isCurrentConnectionAttempt(effectiveGeneration)
                        ) {
                            return
                        }
                        onNodeHealthCheckFailed(
                            nodes.size,
                            effectiveAttemptId,
                            effectiveGeneration,
                        )
                    }
                },
            )
        }
    }

    /**
     * Re-renders with the current status, so the preparing flag set just before shows as
     * connecting.
     */
    private fun showConnectingState() {
        val status = activity?.serviceStatus?.value ?: Status.Stopped
        renderConnectionState(status)
    }

    /**
     * Stale attempts are ignored. With 3 nodes, the third failure makes connectCount 3, which
     * equals nodeCount, so connectUpLoad reports the attempt unless an OK answer already requested
     * a start.
     */
    private fun onNodeHealthCheckFailed(
        nodeCount: Int,
        attemptId: Int,
        activityGeneration: Long,
    ) {
        if (attemptId != connectionAttemptSerial) return
        if (activity?.isCurrentConnectionAttempt(activityGeneration) != true) return
        connectCount++
        if (connectCount == nodeCount && !connectionStartRequested) connectUpLoad(activityGeneration)
    }

    /**
     * Logged in means both token and account are non-empty. As a side effect, reading it copies
     * them into tokenMsg and account.
     */
    val isLogin: Boolean
        get() {
            val token = Task.engine().userToken
            val account = Task.engine().account
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(account)) {
                tokenMsg = token!!
                this.account = account!!
                return true
            }
            return false
        }

    /**
     * The first resume after view creation skips the refresh, and later resumes run vpnState. The
     * config and rolling message are refreshed on every resume.
     */
    override fun onResume() {
        super.onResume()
        Log.e(TAG, "HomeFragmentResume")
        if (isOnResumeRequest) {
            vpnState
        } else {
            isOnResumeRequest = true
        }
        activity?.getConfig()
        NetUtil.rolling(object : HttpCallBack<BaseResponse<List<Rolling>>?> {
            override fun onResponse(response: BaseResponse<List<Rolling>>?) {
                if (response == null)
                    return
                val rollings = response.data
                // Only the first message of a non-empty list is used. A null response, an empty
                // list and a failure all leave the text unchanged.
                if (rollings != null && !rollings.isEmpty()) {
                    val rolling = rollings[0]
                    advText.text = StringUtils.isEmpty(rolling.messageContent)
                }
            }

            override fun onFailure(code: Int, message: String?) {}
        })
    }

    /**
     * The serial bump stops pending callbacks from touching views that are going away. The stats
     * generation is retired and cleared before stopConnectionStats, so that call no longer reaches
     * the coordinator. The timer is stopped without resetting text, and the hero gate is reset so
     * the next view reloads its image.
     */
    override fun onDestroyView() {
        connectionAttemptSerial++
        connectionPreparationInProgress = false
        connectionStartRequested = false
        isCreatView = false
        stopConnectingAnimation()
        statsViewGeneration?.let(connectionStatsSessions::onViewDestroyed)
        statsViewGeneration = null
        stopConnectionStats()
        stopConnectionTimer(reset = false)
        if (::connectFab.isInitialized) {
            Glide.with(connectFab).clear(connectFab)
        }
        homeHeroRenderGate.reset()
        super.onDestroyView()
    }

    /**
     * Removing every callback and message also drops pending ticks, the delayed probe and the
     * delayed retry in connectUpLoad.
     */
    override fun onDestroy() {
        super.onDestroy()
        BackupManager(requireContext()).dataChanged()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Shows elapsed time from the activity, or 0 while detached, and reposts itself every second
     * until its callbacks are removed.
     */
    private val connectionTimerTick = object : Runnable {
        override fun run() {
            val elapsed = activity?.connectionElapsedMillis() ?: 0L
            connectionDuration.text = ConnectionDurationFormatter.format(elapsed)
            handler.postDelayed(this, 1_000L)
        }
    }

    /**
     * Bound to the looper of the thread that creates the fragment. The !! throws if that thread
     * has none.
     */
    var handler = Handler(Looper.myLooper()!!)
    /**
     * Pending ticks are removed first, so two tick chains never run at once.
     */
    private fun startConnectionTimer() {
        handler.removeCallbacks(connectionTimerTick)
        if (userVisibleHint) connectionTimerTick.run()
    }

    /**
     * reset = false keeps the last shown duration, which is used when the page is hidden or the
     * view is destroyed.
     */
    private fun stopConnectionTimer(reset: Boolean = true) {
        handler.removeCallbacks(connectionTimerTick)
        if (reset && ::connectionDuration.isInitialized) {
            connectionDuration.text = ConnectionDurationFormatter.format(0L)
        }
    }

    /**
     * May run before the view exists or after it is destroyed, so nothing happens without a view
     * generation, a bound duration label and a STARTED view lifecycle.
     */
    @Deprecated("Retained for the legacy ViewPager visibility contract")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        val statsGenerationReady = statsViewGeneration != null
        if (!statsGenerationReady || !::connectionDuration.isInitialized || view == null) return
        if (!viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        // Visible while Started restarts the timer and stats. Any other case stops both but keeps
        // the shown duration.
        if (isVisibleToUser && activity?.serviceStatus?.value == Status.Started) {
            startConnectionTimer()
            startConnectionStats()
        } else {
            stopConnectionTimer(reset = false)
            stopConnectionStats()
        }
    }

    /**
     * Uses the given host for the update check. The 3 s timeout makes an unreachable host fail
     * fast, and any answer, success or failure, puts it back to 10 s.
     */
    private fun upDataApp(url: String) {
        Commont.initUpDataUrl(url)
        // The first check uses a 3 s timeout so an unreachable host fails fast. After any answer
        // the timeout goes back to 10 s.
        OkhttpUtil.setTimeOut(3)
        try {
            packageInfo = requireActivity().packageManager.getPackageInfo(
                requireActivity().packageName, 0
            )
            // The version code stays 0 when package info cannot be read.
            nativeVersionCode = if (packageInfo != null) packageInfo!!.versionCode else 0
        } catch (e: Exception) {
            Log.e(TAG, "Failed to read local version", e)
        }
        NetUtil.getUpDataApp(object : HttpCallBack<BaseResponse<UpDataApp>?> {
            override fun onResponse(baseResponse: BaseResponse<UpDataApp>?) {
                OkhttpUtil.setTimeOut(10)
                if (baseResponse != null && baseResponse.code == "200" && baseResponse.data != null) {
                    val upDataApp = baseResponse.data
                    // A new non-empty force-update flag replaces the stored flag and update-host
                    // list, but only when the answer also carries a non-empty list. Otherwise the
                    // same flag is seen as new again next time.
                    if (!TextUtils.isEmpty(upDataApp.forceUpdateUrlFlag) && upDataApp.forceUpdateUrlFlag != Task.engine().forceUpdateUrlFlag) {
                        if (upDataApp.forceUpdateUrls != null && !upDataApp.forceUpdateUrls.isEmpty()) {
                            Task.engine().forceUpdateUrlFlag = upDataApp.forceUpdateUrlFlag
                            Task.engine().setUpDateBaseUrlList(upDataApp.forceUpdateUrls)
                        }
                    }
                    if (!TextUtils.isEmpty(upDataApp.updateUrlFlag) && upDataApp.updateUrlFlag != Task.engine().upDateUrlFlag) {
                        if (upDataApp.updateUrls != null && !upDataApp.updateUrls.isEmpty()) {
                            Task.engine().upDateUrlFlag = upDataApp.updateUrlFlag
                            Task.engine().setBaseUrlList(upDataApp.updateUrls)
                        }
                    }
                    // The update policy is evaluated and published only for code "200" with data.
                    // Other codes end the search without trying another host.
                    activity?.publishAppUpdateResult(
                        AppUpdatePolicy.evaluate(nativeVersionCode, upDataApp),
                    )
                }
            }

            override fun onFailure(code: Int, message: String?) {
                OkhttpUtil.setTimeOut(10)
                // After a failure another untried host is picked, as long as fewer hosts have been
                // tried than the list holds.
                if (updateUrlPositions.size < if (baseUpDataUrlList != null) baseUpDataUrlList!!.size else 0) {
                    this@HomeFragment.upDataUrl
                }
            }
        })
    }

    /**
     * A getter with side effects: each read starts a check on one random untried host. With 3
     * hosts and index 1 already tried, it draws again until it gets 0 or 2. The loop ends because
     * an untried index always remains while the size check holds.
     */
    private val upDataUrl: Unit
        get() {
            val list = if (baseUpDataUrlList != null) baseUpDataUrlList else ArrayList<String>()
            if (!list!!.isEmpty() && updateUrlPositions.size < list.size) {
                // Pick a random update host that has not been tried yet.
                var position = Random().nextInt(list.size)
                while (updateUrlPositions.contains(position)) {
                    position = Random().nextInt(list.size)
                }
                updateUrlPositions.add(position)
                upDataApp(list[position])
            }
        }

    /**
     * One second after connecting, a single request goes to a fixed remote endpoint, and the
     * elapsed time or the error is only logged.
     */
    private fun testConnect() {
        handler.postDelayed({
            val requestHelper = RequestHelper.instance()
            val testConnectCallBack = object : RequestCallback() {
                override fun onSuccess(code: Int, response: String) {
                    Log.e("TAGGGG", "generate_204 took " + (System.currentTimeMillis() - start) + "ms")
                }

                override fun onFailed(code: Int, msg: String) {
                    Log.e("TAGGGG", "generate_204 failed: $code $msg")
                }
            }
            testConnectCallBack.start = System.currentTimeMillis()
            Log.e("TAGGGG", "11111111111111")
            requestHelper!!["https://www.google.com/generate_204", testConnectCallBack]
        }, 1000)
    }

    /**
     * Reports a failed connection to statistics. On success, if the attempt is still current, it
     * waits 2 s, re-queries the account and config, and then fails the attempt with a retry-route
     * toast. A report failure fails the attempt at once.
     */
    private fun connectUpLoad(expectedGeneration: Long) {
        val account: String = Task.engine().account
        NetUtil.connect(
            ConnectionStatisticsAction(
                account = account,
                connected = false,
                able2AccessNetwork = false,
                delayInMillis = 0L,
            ),
            object : HttpCallBack<String?> {
                override fun onResponse(response: String?) {
                    val current = activity
                    // The generation is checked again at each async step, because a new attempt or
                    // a cancel may happen during the delays.
                    if (current == null || !current.isCurrentConnectionAttempt(expectedGeneration)) return
                    handler.postDelayed({
                        val delayedMain = activity ?: return@postDelayed
                        if (!delayedMain.isCurrentConnectionAttempt(expectedGeneration)) return@postDelayed
                        isDeadLine(Runnable {
                            val afterConfig = activity ?: return@Runnable
                            if (!afterConfig.isCurrentConnectionAttempt(expectedGeneration)) return@Runnable
                            connectFail(expectedGeneration)
                            ToastUtils.show(getString(R.string.connection_retry_new_route))
                        })
                        activity?.getConfig()
                    }, 2000)
                }

                override fun onFailure(code: Int, message: String?) {
                    connectFail(expectedGeneration)
                }
            },
        )
    }

    /**
     * A null generation skips the staleness check. A non-null one fails only the activity's
     * current attempt. The fragment bumps the serial, clears its flags, reports the failure to the
     * activity and renders Stopped at once, whatever the service status is.
     */
    private fun connectFail(expectedGeneration: Long? = connectionAttemptGeneration) {
        if (
            expectedGeneration != null &&
            activity?.isCurrentConnectionAttempt(expectedGeneration) != true
        ) {
            return
        }
        connectionAttemptSerial++
        connectionPreparationInProgress = false
        connectionStartRequested = false
        activity?.markConnectionAttemptFailed(expectedGeneration)
        if (connectionAttemptGeneration == expectedGeneration) {
            connectionAttemptGeneration = null
        }
        renderConnectionState(Status.Stopped)
    }

    /**
     * Matches the country string against localized country names in the app's current language.
     * Any string without an exact match gets the app mark.
     */
    fun getRes(country: String): Int {
        if (TextUtils.equals(country, LanguageUtils.getLanguageString(R.string.america))) {
            return R.drawable.meiguo_home
        } else if (TextUtils.equals(country, LanguageUtils.getLanguageString(R.string.australian))) {
            return R.drawable.icon_australian
        } else if (TextUtils.equals(country, LanguageUtils.getLanguageString(R.string.russia))) {
            return R.drawable.icon_russia
        } else if (TextUtils.equals(country, LanguageUtils.getLanguageString(R.string.hanguo))) {
            return R.drawable.hanguo_home
        } else if (TextUtils.equals(country, LanguageUtils.getLanguageString(R.string.canida))) {
            return R.drawable.icon_canida
        } else if (TextUtils.equals(country, LanguageUtils.getLanguageString(R.string.jpan))) {
            return R.drawable.riben_home
        } else if (TextUtils.equals(country, LanguageUtils.getLanguageString(R.string.swit))) {
            return R.drawable.icon_swit
        } else if (TextUtils.equals(country, LanguageUtils.getLanguageString(R.string.taiwan))) {
            return R.drawable.taiwan_home
        } else if (TextUtils.equals(country, LanguageUtils.getLanguageString(R.string.taiguo))) {
            return R.drawable.icon_taiguo
        } else if (TextUtils.equals(
                country,
                LanguageUtils.getLanguageString(R.string.xingjiapo)
            )
        ) {
            return R.drawable.xinjiapo_home
        } else if (TextUtils.equals(
                country,
                LanguageUtils.getLanguageString(R.string.xianggang)
            )
        ) {
            return R.drawable.xianggang_home
        } else if (TextUtils.equals(
                country,
                LanguageUtils.getLanguageString(R.string.english)
            )
        ) {
            return R.drawable.yingguo_home
        } else if (TextUtils.equals(country, LanguageUtils.getLanguageString(R.string.chain))) {
            return R.drawable.icon_chain
        } else if (TextUtils.equals(country, LanguageUtils.getLanguageString(R.string.germany))) {
            return R.drawable.deguo_home
        }
        return R.drawable.zalvaren_logo_mark

    }

    /**
     * The setter binds to the menu view if it exists, and onViewCreated binds the stored value, so
     * the listener may be set before or after the view is created.
     */
    var onMenuClickListener: View.OnClickListener? = null
        set(value) {
            field = value
            home_menu?.setOnClickListener(value)
        }
}
