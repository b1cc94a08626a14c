/*
 * Runs the main tabbed screen, shows business dialogs one at a time, and starts and tracks the
 * connection service. Every connection attempt carries a generation number from
 * connectionAttempts, and each step checks it again, so work from a stopped or replaced attempt is
 * dropped. A start request moves through startService, which handles the notification-permission
 * step, then startService0, which may rebuild the service connection and get VPN permission
 * through prepare and prepareLauncher, and then to the launch controller. Service callbacks become
 * decisions in connectionAttempts, and serviceDecisionExecutor applies them to the timer,
 * serviceStatus, service stop and relaunch. Dialogs are offered by id and priority to
 * businessDialogCoordinator, their content is kept in businessDialogs, and each dismissal posts
 * the next dialog.
 */
package com.zalvaren.mobile.n8q4link.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.VpnService
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
import com.zalvaren.mobile.n8q4link.Application
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.auth.AuthDestination
import com.zalvaren.mobile.n8q4link.bean.responseBean.BaseResponse
import com.zalvaren.mobile.n8q4link.bean.responseBean.Rolling
import com.zalvaren.mobile.n8q4link.bg.BoxService
import com.zalvaren.mobile.n8q4link.bg.ServiceConnection
import com.zalvaren.mobile.n8q4link.bg.ServiceLaunchResult
import com.zalvaren.mobile.n8q4link.bg.ServiceNotification
import com.zalvaren.mobile.n8q4link.constant.Alert
import com.zalvaren.mobile.n8q4link.constant.Status
import com.zalvaren.mobile.n8q4link.database.Profile
import com.zalvaren.mobile.n8q4link.database.ProfileManager
import com.zalvaren.mobile.n8q4link.database.Settings
import com.zalvaren.mobile.n8q4link.database.TypedProfile
import com.zalvaren.mobile.n8q4link.databinding.ActivityMainBinding
import com.zalvaren.mobile.n8q4link.inter.HttpCallBack
import com.zalvaren.mobile.n8q4link.ktx.errorDialogBuilder
import com.zalvaren.mobile.n8q4link.ktx.hasPermission
import com.zalvaren.mobile.n8q4link.net.NetUtil
import com.zalvaren.mobile.n8q4link.permission.NotificationPermissionConnectionCoordinator
import com.zalvaren.mobile.n8q4link.permission.NotificationPermissionPolicy
import com.zalvaren.mobile.n8q4link.permission.VpnPermissionPreparationCoordinator
import com.zalvaren.mobile.n8q4link.permission.VpnPreparationResult
import com.zalvaren.mobile.n8q4link.ui.dialog.DialogCoordinator
import com.zalvaren.mobile.n8q4link.ui.dialog.DialogPriority
import com.zalvaren.mobile.n8q4link.ui.dialog.DialogRequest
import com.zalvaren.mobile.n8q4link.ui.dialog.HintDialog
import com.zalvaren.mobile.n8q4link.ui.fragment.BuyFragment
import com.zalvaren.mobile.n8q4link.ui.fragment.HomeFragment
import com.zalvaren.mobile.n8q4link.ui.home.ConnectionAttemptContinuation
import com.zalvaren.mobile.n8q4link.ui.home.ConnectionAttemptCoordinator
import com.zalvaren.mobile.n8q4link.ui.home.ConnectionServiceDecisionExecutor
import com.zalvaren.mobile.n8q4link.ui.home.ConnectionServiceEventDecision
import com.zalvaren.mobile.n8q4link.ui.home.ConnectionServiceLaunchController
import com.zalvaren.mobile.n8q4link.ui.home.ConnectionTimerCoordinator
import com.zalvaren.mobile.n8q4link.ui.home.ConnectionTimerStore
import com.zalvaren.mobile.n8q4link.ui.home.ProcessConnectionAttemptGenerationSource
import com.zalvaren.mobile.n8q4link.ui.home.dispatchServiceLaunchResult
import com.zalvaren.mobile.n8q4link.ui.insets.EdgeToEdgePolicy
import com.zalvaren.mobile.n8q4link.ui.navigation.MainEdgeToEdgeInsets
import com.zalvaren.mobile.n8q4link.ui.navigation.MainTab
import com.zalvaren.mobile.n8q4link.ui.view.CustomViewPager
import com.zalvaren.mobile.n8q4link.update.AppUpdateResult
import com.zalvaren.mobile.n8q4link.update.UpgradeIntentLauncher
import com.zalvaren.mobile.n8q4link.utils.FileManager
import com.zalvaren.mobile.n8q4link.utils.LanguageUtils
import com.zalvaren.mobile.n8q4link.utils.MIUIUtils
import com.zalvaren.mobile.n8q4link.utils.Task
import com.zalvaren.mobile.n8q4link.utils.ToastUtils
import com.zalvaren.mobile.n8q4link.utils.UserModel
import com.zalvaren.mobile.n8q4link.utils.confirmHandle
import com.zalvaren.mobile.n8q4link.web.H5RouteResolver
import com.xinstall.XInstall
import com.xinstall.listener.XWakeUpAdapter
import com.xinstall.model.XAppData
import java.io.File
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The activity is both the context and the callback passed to its own ServiceConnection, so
 * service events come back through the override methods below.
 */
class MainActivity : BaseActivity<ActivityMainBinding>(), ServiceConnection.Callback {

    /**
     * The screen opens without a login; tabs that need login send the user to LoginActivity from
     * the page listener instead.
     */
    override var isNeedLogin: Boolean = false

    /**
     * Custom means insets are handled here, by applyEdgeToEdgeInsets moving the tab bar above the
     * navigation bar.
     */
    override val edgeToEdgePolicy: EdgeToEdgePolicy = EdgeToEdgePolicy.Custom

    /**
     * reconnect() goes through this object, and it reports status, snapshots, launch results and
     * alerts back to this activity.
     */
    private val connection = ServiceConnection(this, this)

    /**
     * Created on first use; status updates from serviceDecisionExecutor feed it, and
     * connectionElapsedMillis reads its elapsed time.
     */
    private val connectionTimer by lazy { ConnectionTimerCoordinator(ConnectionTimerStore(this)) }

    /**
     * Decides which dialog id is shown next and in what priority order; it stores only ids, and
     * the content lives in businessDialogs.
     */
    private val businessDialogCoordinator = DialogCoordinator()
    /**
     * Dialog content keyed by the same id as the coordinator request; it is filled only when offer
     * accepts the id and emptied on dismiss or destroy.
     */
    private val businessDialogs = linkedMapOf<String, BusinessDialog>()
    /**
     * The dialog on screen now; onDismiss clears it only when the ids match, so a late dismiss of
     * an older dialog cannot clear a newer one.
     */
    private var activeBusinessDialog: ShownBusinessDialog? = null

    /**
     * Holds an update result whose upgrade link failed to open, so that dismissing the dialog
     * queues the same update dialog again.
     */
    private var appUpdateRetryAfterDismiss: AppUpdateResult? = null

    /**
     * Source of truth for attempt generations; the continuation checks throughout this class
     * compare against it.
     */
    internal val connectionAttempts =
        ConnectionAttemptCoordinator(ProcessConnectionAttemptGenerationSource)

    /**
     * The launch controller and the decision executor refer to each other only inside lambdas, so
     * each lazy property is resolved at call time and building one does not recurse into the
     * other.
     */
    private val serviceLaunchController: ConnectionServiceLaunchController by lazy {
        // Work runs on the main thread through binding.root.post; the foreground service intent
        // carries the attempt generation as an extra, and a start failure becomes a StartService
        // dialog that stops the attempt when confirmed.
        ConnectionServiceLaunchController(
            coordinator = connectionAttempts,
            enqueueOnMain = { work -> binding.root.post(work) },
            startSystemService = { generation ->
                val intent = Intent(Application.application, Settings.serviceClass())
                    .putExtra(
                        "com.zalvaren.mobile.n8q4link.extra.CONNECTION_ATTEMPT_GENERATION",
                        generation,
                    )
                ContextCompat.startForegroundService(Application.application, intent)
            },
            consumeDecision = { serviceDecisionExecutor.consume(it) },
            onFailure = { generation, error ->
                enqueueConnectionErrorDialog(
                    alert = Alert.StartService,
                    message = error.message,
                    generation = generation,
                    stopOnConfirm = true,
                )
            },
        )
    }

    /**
     * Turns each ConnectionServiceEventDecision into effects: clearing the timer, publishing a
     * status, stopping the service, or queueing a relaunch.
     */
    private val serviceDecisionExecutor: ConnectionServiceDecisionExecutor by lazy {
        // Status goes to the timer first and then to serviceStatus through postValue, which is
        // safe to call from the IO coroutines that reach this path.
        ConnectionServiceDecisionExecutor(
            clearTimer = connectionTimer.connectionFailedAction(),
            publishStatus = { status ->
                connectionTimer.onStatus(status)
                serviceStatus.postValue(status)
            },
            stopSystemService = BoxService.stopBoxServiceAction(),
            enqueueLaunch = { serviceLaunchController.enqueue(it) },
        )
    }

    /**
     * Runs VPN permission requests through the shared dialog coordinator, so the system prompt
     * waits its turn behind business dialogs.
     */
    private val vpnPermissionPreparationCoordinator: VpnPermissionPreparationCoordinator<PendingVpnPermission> by lazy {
        // The generation is recorded in vpnPermissionResultGeneration before launching, so
        // prepareLauncher can tell which attempt the result belongs to; on launch failure that
        // generation, or else the preparing one, is failed, both markers are cleared, and any
        // queued attempt resumes.
        VpnPermissionPreparationCoordinator<PendingVpnPermission>(
            dialogCoordinator = businessDialogCoordinator,
            requestAllowed = { request ->
                connectionAttempts.continuation(request.generation) ==
                    ConnectionAttemptContinuation.CONTINUE
            },
            launchPermission = { request ->
                vpnPermissionResultGeneration = request.generation
                prepareLauncher.launch(request.intent)
            },
            onLaunchFailure = { error ->
                val generation = vpnPermissionResultGeneration
                    ?: vpnPreparationGeneration
                vpnPermissionResultGeneration = null
                vpnPreparationGeneration = null
                if (generation != null) {
                    // Runs only when a generation was recorded; with none there is no attempt to
                    // fail, but the queued attempt below still resumes.
                    handleConnectionFailure(
                        generation = generation,
                        alert = Alert.RequestVPNPermission,
                        message = error.message,
                    )
                }
                resumeQueuedVpnAttempt()
            },
            onRequestInvalidated = { request ->
                if (vpnPreparationGeneration == request.generation) {
                    // Cleared only on a match, so invalidating an old request does not wipe the
                    // marker of a newer preparation.
                    vpnPreparationGeneration = null
                }
                resumeQueuedVpnAttempt()
            },
        )
    }

    /**
     * Called when the home page is selected; it asks the server for a fresh configuration through
     * getConfig.
     */
    fun getTwoVpnConfig() {
        homeFragment.vpnState
        getConfig()
    }

    /**
     * Builds a stable dialog id: messageId if non-blank, else id if non-blank, else the hash of
     * type, description and content. For example, a blank messageId with id "42" gives
     * "announcement:42". Type "5" gets MEMBERSHIP_EXPIRED priority and the non-common style;
     * content is stored only when offer accepts, so a refused offer leaves any stored entry
     * untouched.
     */
    private fun enqueueAnnouncement(rolling: Rolling) {
        val id = rolling.messageId?.takeIf { it.isNotBlank() }
            ?: rolling.id?.takeIf { it.isNotBlank() }
            ?: "${rolling.type}:${rolling.description}:${rolling.messageContent}".hashCode().toString()
        val businessDialogId = "announcement:$id"
        val queued = businessDialogCoordinator.offer(
            id = businessDialogId,
            priority = if (rolling.type == "5") {
                DialogPriority.MEMBERSHIP_EXPIRED
            } else {
                DialogPriority.NOTICE
            },
        )
        if (queued) {
            businessDialogs[businessDialogId] = BusinessDialog(
                content = rolling.messageContent.orEmpty(),
                title = rolling.description.orEmpty(),
                isCommon = rolling.type != "5",
            )
        }
    }

    /**
     * Queues a dialog and returns offer's answer; on false nothing is stored, so the caller can
     * tell the dialog was not queued.
     */
    private fun enqueueBusinessDialog(
        id: String,
        priority: DialogPriority,
        content: String,
        title: String = "",
        leftButtonText: String = LanguageUtils.getLanguageString(R.string.cancel),
        buttonText: String = LanguageUtils.getLanguageString(R.string.confirm),
        isCommon: Boolean = true,
        isOneButton: Boolean = true,
        isCancelable: Boolean = false,
        onConfirm: () -> Unit = {},
    ): Boolean =
        if (businessDialogCoordinator.offer(id, priority)) {
            businessDialogs[id] = BusinessDialog(
                content = content,
                title = title,
                isCommon = isCommon,
                isOneButton = isOneButton,
                isCancelable = isCancelable,
                leftButtonText = leftButtonText,
                buttonText = buttonText,
                onConfirm = onConfirm,
            )
            true
        } else {
            false
        }

    /**
     * Shows at most one dialog per call; the coordinator is told whether the host can show one
     * now, and nothing happens when it yields no request.
     */
    private fun showNextBusinessDialog() {
        val request = businessDialogCoordinator.next(hostReady = isBusinessDialogHostReady()) ?: return
        showBusinessDialog(request)
    }

    /**
     * Shows one request through confirmHandle. If the id has no stored content, it is not shown
     * but reported to vpnPermissionPreparationCoordinator as completed, because that coordinator
     * shares the same dialog coordinator.
     */
    private fun showBusinessDialog(request: DialogRequest) {
        val dialog = businessDialogs[request.id] ?: run {
            vpnPermissionPreparationCoordinator.onBusinessDialogCompleted(request.id)
            return
        }
        // A failed show, whether reported by onShowFailure or thrown, puts the request back in the
        // coordinator, so a later showNextBusinessDialog, for example from onPostResume, tries
        // again.
        try {
            val shown = supportFragmentManager.confirmHandle(
                content = dialog.content,
                leftText = dialog.leftButtonText,
                rightText = dialog.buttonText,
                title = dialog.title,
                isOneButton = dialog.isOneButton,
                isCommon = dialog.isCommon,
                isCancelable = dialog.isCancelable,
                onShowFailure = {
                    businessDialogCoordinator.requeueActive(request.id)
                },
                onDismiss = {
                    if (activeBusinessDialog?.requestId == request.id) {
                        // Only this dialog's own record is cleared; see activeBusinessDialog.
                        activeBusinessDialog = null
                    }
                    businessDialogs.remove(request.id)
                    vpnPermissionPreparationCoordinator.onBusinessDialogCompleted(request.id)
                    if (!isFinishing && !isDestroyed) {
                        // Posted so the update retry and the next dialog start after this dismiss
                        // callback returns; the update is queued first so it can compete for the
                        // next slot.
                        binding.root.post {
                            appUpdateRetryAfterDismiss?.let {
                                appUpdateRetryAfterDismiss = null
                                enqueueAppUpdate(it)
                            }
                            showNextBusinessDialog()
                        }
                    }
                },
                block = {
                    dialog.onConfirm()
                },
            )
            // Kept so later code can tell which request is on screen.
            activeBusinessDialog = ShownBusinessDialog(request.id, shown)
        } catch (_: Exception) {
            businessDialogCoordinator.requeueActive(request.id)
        }
    }

    /**
     * Dialogs queued while the host was not ready are shown once resumption finishes.
     */
    override fun onPostResume() {
        super.onPostResume()
        binding.root.post(::showNextBusinessDialog)
    }

    /**
     * Ready means not finishing or destroyed, fully RESUMED, and with fragment state not yet
     * saved, since supportFragmentManager rejects ordinary commits after state is saved.
     */
    private fun isBusinessDialogHostReady(): Boolean =
        !isFinishing && !isDestroyed && lifecycle.currentState == Lifecycle.State.RESUMED &&
            !supportFragmentManager.isStateSaved

    /**
     * Public entry for update checks: queues the matching dialog, then posts a show attempt while
     * the activity is alive.
     */
    fun publishAppUpdateResult(result: AppUpdateResult) {
        enqueueAppUpdate(result)
        if (!isFinishing && !isDestroyed) {
            binding.root.post(::showNextBusinessDialog)
        }
    }

    /**
     * RegionBlocked gets a one-button dialog that cannot be cancelled; confirming finishes every
     * activity in the task and ends the process. Other results with no upgrade URL return without
     * a dialog.
     */
    private fun enqueueAppUpdate(result: AppUpdateResult) {
        if (result is AppUpdateResult.RegionBlocked) {
            enqueueBusinessDialog(
                id = "app-update:region-blocked",
                priority = DialogPriority.REGION_BLOCKED,
                content = getString(R.string.region_unavailable_message),
                buttonText = getString(R.string.ok),
                isCommon = true,
                isOneButton = true,
                isCancelable = false,
            ) {
                finishAffinity()
                exitProcess(0)
            }
            return
        }
        // Required updates get one button and cannot be cancelled; optional ones get two buttons
        // and can be cancelled. For an optional update with URL U, the id is
        // "app-update:optional:U" and the priority is APP_UPDATE.
        val forced = result is AppUpdateResult.RequiredUpdate
        val upgradeUrl = when (result) {
            is AppUpdateResult.RequiredUpdate -> result.upgradeUrl
            is AppUpdateResult.OptionalUpdate -> result.upgradeUrl
            else -> return
        }
        val id = "app-update:${if (forced) "required" else "optional"}:$upgradeUrl"
        val priority = if (forced) DialogPriority.REQUIRED_UPDATE else DialogPriority.APP_UPDATE
        val content = getString(
            if (forced) R.string.app_version_disabled else R.string.app_update_available,
        )
        enqueueBusinessDialog(
            id = id,
            priority = priority,
            content = content,
            buttonText = getString(R.string.immediately_updata),
            isCommon = true,
            isOneButton = forced,
            isCancelable = !forced,
        ) {
            // A failed open is remembered, so the update dialog returns after this one is
            // dismissed and the user can try again.
            val opened = openUpgrade(upgradeUrl)
            if (!opened) {
                appUpdateRetryAfterDismiss = result
            }
        }
    }

    /**
     * Passes the URL to UpgradeIntentLauncher with a safety check, a handler probe through
     * resolveActivity, and an ACTION_VIEW opener; it shows a centred toast and returns false when
     * nothing opened.
     */
    private fun openUpgrade(url: String): Boolean {
        val opened = UpgradeIntentLauncher.launch(
            url = url,
            isSafe = H5RouteResolver.safeRouteCheck(),
            hasHandler = { candidateUrl ->
                Intent(Intent.ACTION_VIEW, Uri.parse(candidateUrl))
                    .resolveActivity(packageManager) != null
            },
            open = { candidateUrl ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(candidateUrl)))
            },
        )
        if (!opened) {
            ToastUtils.showCenter(getString(R.string.app_about_link_faile))
        }
        return opened
    }


    /**
     * Copies the cache.db asset to external files on an IO coroutine when the copy is missing,
     * passes the launch intent to the wake-up parameter lookup, finds the tab bar and pager,
     * applies insets and reconnects the service connection. It must run before initData, which
     * reads mTabLayout and mViewPager.
     */
    override fun initView() {
        val path = FileManager.getAppExternalFilesPath(this) + "cache.db"
        val exists = File(path).exists()
        Log.i("", "filePath==$path    cacheExists==$exists")
        if (!exists) {
            lifecycleScope.launch(Dispatchers.IO) {
                FileManager.copyAssetsFiles2SD(this@MainActivity, "cache.db", path)
            }
        }
        wakeUpAdapter?.let {
            XInstall.getWakeUpParam(this, intent, it)
        }
        mTabLayout = findViewById(R.id.tabLayout)
        mViewPager = findViewById(R.id.viewPager)

        applyEdgeToEdgeInsets()
        reconnect()
    }

    /**
     * Built in initData from MainTab in order, so a tab's ordinal is also its pager index.
     */
    lateinit var mFragmentList: ArrayList<Fragment>
    lateinit var homeFragment: HomeFragment
    lateinit var buyFragment: BuyFragment

    lateinit var mTabLayout: TabLayout
    lateinit var mViewPager: CustomViewPager
    /**
     * Turns off the dynamic notification and update-check settings, builds one fragment per
     * MainTab, wires the pager and tabs, installs the login gate, decorates the tabs, handles the
     * launch intent and requests announcements.
     */
    override fun initData() {
        Settings.setDynamicNotification(false)
        Settings.setCheckUpdateEnabled(false)

        // homeFragment and buyFragment are cast by the ordinals of MainTab.HOME and
        // MainTab.PACKAGE, which match because the list follows MainTab.entries.
        mFragmentList = MainTab.entries.mapTo(ArrayList()) { it.newFragment() }
        homeFragment = mFragmentList[MainTab.HOME.ordinal] as HomeFragment
        buyFragment = mFragmentList[MainTab.PACKAGE.ordinal] as BuyFragment

        mViewPager.adapter = MyPagerAdapter(supportFragmentManager)
        mTabLayout.setupWithViewPager(mViewPager)
        // Keeping every page alive means the pager never destroys a fragment that this class still
        // refers to.
        mViewPager.offscreenPageLimit = mFragmentList.size
        mViewPager.currentItem = MainTab.HOME.ordinal
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // A position outside MainTab falls back to HOME. If the user is logged out and the tab
            // needs login, the pager returns to lastAccessibleTab and LoginActivity opens with
            // PACKAGE as the destination for the package tab and ME for any other; otherwise the
            // tab becomes the new last accessible one.
            override fun onPageSelected(position: Int) {
                val selectedTab = MainTab.entries.getOrElse(position) { MainTab.HOME }
                if (!homeFragment.isLogin && selectedTab.requiresLogin) {
                    mViewPager.currentItem = lastAccessibleTab.ordinal
                    updateTabSelection(lastAccessibleTab.ordinal)
                    val destination = if (selectedTab == MainTab.PACKAGE) {
                        AuthDestination.PACKAGE
                    } else {
                        AuthDestination.ME
                    }
                    startActivity(LoginActivity.newIntent(this@MainActivity, destination = destination))
                } else {
                    lastAccessibleTab = selectedTab

                    updateTabSelection(position)
                }


                // Every selection of the home page asks for a fresh configuration.
                if (position == MainTab.HOME.ordinal) {
                    Log.i("onHiddenChanged", "onHiddenChanged    ")
                    getTwoVpnConfig()
                }

            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // The home menu button goes to the ME tab when logged in and to login with the ME
        // destination otherwise.
        homeFragment.onMenuClickListener = View.OnClickListener {
            if (UserModel.isLogin()) {
                selectTab(MainTab.ME)
            } else {
                startActivity(LoginActivity.newIntent(this@MainActivity, destination = AuthDestination.ME))
            }
        }


// 遍历设置每个tab的自定义view
        for (i in 0 until MainTab.entries.size) {
            // setupWithViewPager made one tab per adapter page, which is one per MainTab entry, so
            // getTabAt(i) exists for each i in this loop.
            val tab = mTabLayout.getTabAt(i)
            val mainTab = MainTab.entries[i]
            val selected = i == MainTab.HOME.ordinal
            val customView = LayoutInflater.from(this).inflate(R.layout.main_fragment_item, mTabLayout, false)
            val tabTextView = customView.findViewById<TextView>(R.id.name)
            val imageView = customView.findViewById<ImageView>(R.id.image)

            // The icon depends on selection, so updateTabSelection has to swap it again whenever
            // the page changes.
            imageView.setImageResource(mainTab.iconFor(selected))

            tabTextView.text = getString(mainTab.titleRes)
            // 第一个为选中状态，其余为未选中状态
            customView.isSelected = selected
            tabTextView.isSelected = selected
            tab!!.customView = customView
        }
        // Runs after the tabs exist, so selectTab from intent extras lands on a built pager.
        handleNavigationIntent(intent)
        // Without a user token only the first announcement is queued; with one, only types "1" and
        // "5" are. For types [2, 1, 5], a logged-out user sees the type-2 item and a logged-in
        // user sees the other two.
        NetUtil.getDialog(object : HttpCallBack<BaseResponse<List<Rolling>>> {

            override fun onResponse(response: BaseResponse<List<Rolling>>?) {
                if (response != null && response.data != null && !response.data.isEmpty()) {
                    if (TextUtils.isEmpty(Task.engine().userToken)) {
                        enqueueAnnouncement(response.data[0])
                    } else {
                        for (rolling in response.data.filter { it.type == "1" || it.type == "5" }) {
                            enqueueAnnouncement(rolling)
                        }
                    }
                    showNextBusinessDialog()
                }
            }

            override fun onFailure(code: Int, message: String?) {

            }
        })
    }


    //拦截系统返回键
    var isExit = false

    /**
     * Message 1 is sent 2000 ms after the first back press and resets isExit, which closes the
     * window for a second press.
     */
    var handler: Handler? = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> isExit = false
                else -> {}
            }
            super.handleMessage(msg)
        }
    }

    // 拦截系统返回键，首页双击退出程序
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The first back press sets isExit and shows a toast; a second press within 2000 ms ends
        // the process. Back is always consumed, so it never reaches the default finish.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isExit) {
                exitProcess(0)
            } else {
                isExit = true
                handler!!.sendEmptyMessageDelayed(1, 2000)
                ToastUtils.show(LanguageUtils.getLanguageString(R.string.exit_app))
            }
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Dialog state is dropped so no queued request refers to this instance, and pending handler
     * messages are removed so the isExit reset does not fire after destruction.
     */
    override fun onDestroy() {
        activeBusinessDialog = null
        businessDialogCoordinator.clear()
        businessDialogs.clear()
        super.onDestroy()
        wakeUpAdapter = null
        handler?.let {
            it.removeCallbacksAndMessages(null)
            handler = null
        }
    }

    /**
     * Serves the prebuilt fragments by position, with a count equal to the number of MainTab
     * entries.
     */
    inner class MyPagerAdapter(fm: FragmentManager?)
        : FragmentPagerAdapter(fm!!) {
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_main
    }
    var TAG = "MainActivity"

    /**
     * The margin is read once, before the listener, so repeated inset passes compute from the
     * layout value instead of adding to their own result. Insets are returned unconsumed, and
     * requestApplyInsets forces the first pass.
     */
    private fun applyEdgeToEdgeInsets() {
        val initialBottomMargin = (mTabLayout.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        ViewCompat.setOnApplyWindowInsetsListener(binding.mainRoot) { _, windowInsets ->
            val systemInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            mTabLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = MainEdgeToEdgeInsets.tabBottomMargin(
                    initialBottomMargin,
                    systemInsets.bottom,
                )
            }
            windowInsets
        }
        ViewCompat.requestApplyInsets(binding.mainRoot)
    }

    /**
     * Passed with each intent to the wake-up parameter lookup; it is set to null in onDestroy, so
     * later lookups are skipped.
     */
    var wakeUpAdapter: XWakeUpAdapter? = object : XWakeUpAdapter() {
        override fun onWakeUp(appData: XAppData?) {

        }

    }


    /**
     * setIntent makes later getIntent calls see the new intent before its wake-up and navigation
     * extras are handled.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        wakeUpAdapter?.let { XInstall.getWakeUpParam(this, intent, it) }
        handleNavigationIntent(intent)
    }

    /**
     * Goes through the pager listener, so the login gate still applies.
     */
    fun switchBuyFragment() {
        selectTab(MainTab.PACKAGE)
    }

    fun switchHelpFragment() {
        selectTab(MainTab.HELP)
    }

    /**
     * Elapsed connection time from the timer that serviceDecisionExecutor keeps updated.
     */
    fun connectionElapsedMillis(): Long = connectionTimer.elapsedMillis()

    /**
     * Changing currentItem fires onPageSelected, which runs the login gate and the tab restyling.
     */
    private fun selectTab(tab: MainTab) {
        mViewPager.currentItem = tab.ordinal
    }

    /**
     * Restyles every tab that has a custom view; tabs without one are skipped.
     */
    private fun updateTabSelection(selectedIndex: Int) {
        for (index in MainTab.entries.indices) {
            val selected = index == selectedIndex
            val customView = mTabLayout.getTabAt(index)?.customView ?: continue
            customView.isSelected = selected
            customView.findViewById<ImageView>(R.id.image)?.setImageResource(
                MainTab.entries[index].iconFor(selected),
            )
            customView.findViewById<TextView>(R.id.name)?.isSelected = selected
        }
    }

    /**
     * The tab the login gate falls back to when a login-only tab is picked while logged out.
     */
    private var lastAccessibleTab: MainTab = MainTab.HOME

    /**
     * "ext" set to "help" opens HELP; "buy" opens PACKAGE, passes a non-blank coupon id to
     * buyFragment, and removes both extras so a later read of the same intent does nothing.
     * Otherwise "auth_destination" picks the tab, and CONNECT or LINE also asks homeFragment to
     * continue that action after login.
     */
    private fun handleNavigationIntent(source: Intent) {
        when (source.getStringExtra("ext")) {
            "help" -> {
                selectTab(MainTab.HELP)
                return
            }
            "buy" -> {
                selectTab(MainTab.PACKAGE)
                val preselectedId = source.getStringExtra("extra_preselected_coupon_id")
                if (!preselectedId.isNullOrBlank()) {
                    buyFragment.setPendingCouponId(preselectedId)
                }
                source.removeExtra("extra_preselected_coupon_id")
                source.removeExtra("ext")
                return
            }
        }

        val destinationValue = source.getStringExtra("auth_destination") ?: return
        val destination = AuthDestination.from(destinationValue)
        selectTab(MainTab.from(destination))
        when (destination) {
            AuthDestination.CONNECT -> homeFragment.requestConnectAfterLogin()
            AuthDestination.LINE -> homeFragment.requestLineSelectionAfterLogin()
            else -> Unit
        }
        source.removeExtra("auth_destination")
    }

    // Config answers can overlap; one replaces the profile at a time.
    private val profileSync = Mutex()

    /**
     * The response is handled on an IO coroutine and passed to syncProfilesFromConfig under
     * profileSync, so overlapping responses are applied one after another.
     */
    fun getConfig() {
        NetUtil.getConfig(object : HttpCallBack<String> {
            override fun onResponse(response: String) {
                // The config holds the nodes' credentials, so only its size is logged.
                Log.i("TAGGGG", "config received: ${response.length} chars")
                lifecycleScope.launch(Dispatchers.IO) {
                    profileSync.withLock { syncProfilesFromConfig(response) }
                }
            }

            override fun onFailure(code: Int, message: String) {

            }
        })
    }


    /**
     * Replaces every stored profile with one named after the app. The config is written to
     * filesDir/configs/<fileID>.json and typedProfile.path is set before ProfileManager.create, so
     * the saved profile points at a file that already exists.
     */
    internal suspend fun createProfile0(config: String) {
        ProfileManager.delete(ProfileManager.list())
        val typedProfile = TypedProfile()
        val profile = Profile(name = getString(R.string.app_name), typed = typedProfile)
        profile.userOrder = ProfileManager.nextOrder()
        val fileID = ProfileManager.nextFileID()
        val configDirectory = File(filesDir, "configs")
        configDirectory.mkdirs()
        val configFile = File(configDirectory, "$fileID.json")
        typedProfile.path = configFile.path
        configFile.writeText(config)
        ProfileManager.create(profile)
    }

    /**
     * Runs whether or not permission was granted. It tells the coordinator, clears the waiting
     * state, and if another generation was queued meanwhile and is still current, posts its start.
     */
    private val notificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) {
        notificationConnectionCoordinator?.onPermissionResult()
        notificationConnectionCoordinator = null
        notificationConnectionGeneration = null
        queuedNotificationGeneration?.also { generation ->
            queuedNotificationGeneration = null
            if (connectionAttempts.continuation(generation) ==
                ConnectionAttemptContinuation.CONTINUE
            ) {
                binding.root.post { startService0(generation) }
            }
        }
    }

    /**
     * Reconnects the ServiceConnection; startService0 also calls it when
     * Settings.rebuildServiceMode() returns true.
     */
    fun reconnect() {
        connection.reconnect()
    }

    fun beginConnectionAttempt(): Long = connectionAttempts.beginAttempt()

    /**
     * The generation is the one given, else the current one, else a new attempt; with both null a
     * new generation begins. An ignored generation returns false. While a notification request is
     * waiting, the same generation returns true, and a different one is queued in place of any
     * earlier queued one.
     */
    fun startService(
        connectionInitiated: Boolean = false,
        attemptGeneration: Long? = null,
        onUnableToStart: () -> Unit = {},
    ): Boolean {
        val generation = attemptGeneration
            ?: connectionAttempts.currentGeneration()
            ?: connectionAttempts.beginAttempt()
        if (
            connectionAttempts.continuation(generation) ==
            ConnectionAttemptContinuation.IGNORE
        ) return false
        if (notificationConnectionCoordinator?.isWaiting() == true) {
            val pendingGeneration = notificationConnectionGeneration
            if (pendingGeneration != generation) {
                queuedNotificationGeneration = generation
            }
            return true
        }
        // hostAvailable needs an activity that is at least STARTED and not finishing.
        // onUnableToStart and startService0 run only while the generation is still current.
        val coordinator = NotificationPermissionConnectionCoordinator(
            hostAvailable = {
                !(
                    isFinishing ||
                        isDestroyed ||
                        !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
                    )
            },
            continuationAllowed = {
                connectionAttempts.continuation(generation) ==
                    ConnectionAttemptContinuation.CONTINUE
            },
            launchPermission = {
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            },
            onHostUnavailable = {
                if (
                    connectionAttempts.continuation(generation) ==
                    ConnectionAttemptContinuation.CONTINUE
                ) {
                    onUnableToStart()
                }
            },
            continueConnection = {
                if (
                    connectionAttempts.continuation(generation) ==
                    ConnectionAttemptContinuation.CONTINUE
                ) {
                    startService0(generation)
                }
            },
        )
        notificationConnectionCoordinator = coordinator
        notificationConnectionGeneration = generation
        // The policy weighs API level, existing permission and whether the user started the
        // connection; the coordinator's answer is returned.
        return coordinator.begin(
            NotificationPermissionPolicy.shouldRequest(
                api = Build.VERSION.SDK_INT,
                alreadyGranted = ServiceNotification.checkPermission(),
                connectionInitiated = connectionInitiated,
            ),
        )
    }

    /**
     * A generation that asked to start while a notification permission request was pending; it is
     * resumed from notificationPermissionLauncher.
     */
    private var queuedNotificationGeneration: Long? = null

    /**
     * Set just before the VPN permission screen launches; prepareLauncher and onLaunchFailure read
     * it first.
     */
    private var vpnPermissionResultGeneration: Long? = null

    /**
     * The generation whose VPN preparation is in progress; another generation arriving meanwhile
     * goes to queuedVpnGeneration.
     */
    private var vpnPreparationGeneration: Long? = null
    private var queuedVpnGeneration: Long? = null
    /**
     * The coordinator of the notification request now pending, and its generation; both are
     * cleared when the permission result arrives.
     */
    private var notificationConnectionCoordinator: NotificationPermissionConnectionCoordinator? =
        null
    private var notificationConnectionGeneration: Long? = null

    /**
     * Checks the generation before every step that could run after a stop or a newer attempt,
     * including after each change of thread. In vpn mode it goes on only when prepare says the
     * service can start now; a later permission grant calls this method again.
     */
    private fun startService0(generation: Long) {
        if (
            connectionAttempts.continuation(generation) ==
            ConnectionAttemptContinuation.IGNORE
        ) return
        lifecycleScope.launch(Dispatchers.IO) {
            if (
                connectionAttempts.continuation(generation) ==
                ConnectionAttemptContinuation.IGNORE
            ) return@launch
            if (Settings.rebuildServiceMode()) {
                if (
                    connectionAttempts.continuation(generation) ==
                    ConnectionAttemptContinuation.IGNORE
                ) return@launch
                reconnect()
            }
            if (
                connectionAttempts.continuation(generation) ==
                ConnectionAttemptContinuation.IGNORE
            ) return@launch
            if (Settings.serviceMode == "vpn") {
                val result = prepare(generation).startsServiceImmediately
                if (!result) return@launch
            }
            if (
                connectionAttempts.continuation(generation) ==
                ConnectionAttemptContinuation.IGNORE
            ) return@launch
            withContext(Dispatchers.Main) {
                startServiceForGeneration(generation)
            }
        }
    }

    /**
     * Runs on the main thread. Another generation's pending preparation queues this one and
     * returns WAITING_RESULT. VpnService.prepare returns null when permission is already held,
     * which gives GRANTED; an intent is passed to the coordinator, and a thrown exception fails
     * the attempt.
     */
    private suspend fun prepare(generation: Long) = withContext(Dispatchers.Main) {
        if (
            connectionAttempts.continuation(generation) ==
            ConnectionAttemptContinuation.IGNORE
        ) return@withContext VpnPreparationResult.FAILED
        val pendingGeneration = vpnPreparationGeneration
        if (pendingGeneration != null && pendingGeneration != generation) {
            queuedVpnGeneration = generation
            return@withContext VpnPreparationResult.WAITING_RESULT
        }
        val intent = try {
            VpnService.prepare(this@MainActivity)
        } catch (exception: Exception) {
            handleConnectionFailure(
                generation = generation,
                alert = Alert.RequestVPNPermission,
                message = exception.message,
            )
            return@withContext VpnPreparationResult.FAILED
        }
        if (intent == null) {
            VpnPreparationResult.GRANTED
        } else {
            vpnPreparationGeneration = generation
            vpnPermissionPreparationCoordinator.prepare(
                PendingVpnPermission(generation, intent),
            )
        }
    }

    /**
     * Finds the generation from the launch marker, else the preparing one, and clears both. If
     * granted, it starts the current generation again, and prepare then returns GRANTED; if
     * denied, it fails the attempt. Dialogs and any queued VPN attempt resume afterwards.
     */
    private val prepareLauncher = registerForActivityResult(PrepareService()) { granted ->
        val generation = vpnPermissionResultGeneration ?: vpnPreparationGeneration
        vpnPermissionPreparationCoordinator.onPermissionResult()
        vpnPermissionResultGeneration = null
        vpnPreparationGeneration = null
        binding.root.post(::showNextBusinessDialog)
        generation?.also {
            if (granted) {
                if (
                    connectionAttempts.continuation(it) ==
                    ConnectionAttemptContinuation.CONTINUE
                ) startService0(it)
            } else {
                handleConnectionFailure(
                    generation = it,
                    alert = Alert.RequestVPNPermission,
                    message = null,
                )
            }
        }
        resumeQueuedVpnAttempt()
    }

    /**
     * Starts as Stopped and changes only through postValue, so observers see updates from any
     * thread.
     */
    val serviceStatus = MutableLiveData(Status.Stopped)

    /**
     * Live status events and reconnect snapshots take separate paths in the coordinator, but both
     * end in the same executor.
     */
    override fun onServiceStatusChanged(status: Status, generation: Long, revision: Long) {
        applyServiceDecision(
            connectionAttempts.onServiceStatus(status, generation, revision),
        )
    }

    override fun onServiceSnapshot(status: Status, generation: Long, revision: Long) {
        applyServiceDecision(
            connectionAttempts.reconcileServiceSnapshot(status, generation, revision),
        )
    }

    /**
     * The launch result is checked against connectionAttempts and dispatched to
     * serviceLaunchResultHandler(); the Boolean is the dispatch's answer.
     */
    override fun onServiceLaunchResult(result: ServiceLaunchResult): Boolean =
        dispatchServiceLaunchResult(
            connectionAttempts,
            result,
            serviceLaunchResultHandler(),
        )

    override fun pendingServiceLaunchGeneration(): Long? =
        connectionAttempts.launchResultRecoveryGeneration()

    /**
     * Alerts for generations the coordinator refuses are dropped. A notification alert only shows
     * a dialog, a location alert starts the location request, and the other types fail the attempt
     * with a dialog that stops it when confirmed.
     */
    override fun onServiceAlert(type: Alert, message: String?, generation: Long) {
        if (!connectionAttempts.acceptsServiceAlert(generation)) return
        when (type) {
            Alert.RequestNotificationPermission -> {
                enqueueConnectionErrorDialog(type, message)
            }

            Alert.RequestVPNPermission,
            Alert.EmptyConfiguration,
            Alert.StartCommandServer,
            Alert.CreateService,
            Alert.StartService,
            -> handleConnectionFailure(generation, type, message)

            Alert.RequestLocationPermission -> {
                requestLocationPermission()
            }
        }
    }

    /**
     * Uses the given generation, else the current one, else the last event's. With none, the timer
     * is cleared and Stopped is posted directly.
     */
    fun markConnectionAttemptFailed(generation: Long? = null) {
        val failureGeneration = generation
            ?: connectionAttempts.currentGeneration()
            ?: connectionAttempts.eventGeneration()
        if (failureGeneration == null) {
            connectionTimer.onConnectionFailed()
            serviceStatus.postValue(Status.Stopped)
        } else {
            applyServiceDecision(
                connectionAttempts.onConnectionFailure(failureGeneration),
            )
        }
    }

    fun isCurrentConnectionAttempt(generation: Long): Boolean =
        connectionAttempts.continuation(generation) ==
            ConnectionAttemptContinuation.CONTINUE

    fun currentConnectionAttemptGeneration(): Long? =
        connectionAttempts.currentGeneration() ?: connectionAttempts.eventGeneration()

    /**
     * Returns the executor's result for the stop decision.
     */
    fun requestStopConnection(generation: Long? = null): Boolean =
        serviceDecisionExecutor.consume(connectionAttempts.requestStop(generation))

    /**
     * A failure the coordinator marks as not handled produces no decision and no dialog.
     */
    private fun handleConnectionFailure(generation: Long, alert: Alert, message: String?) {
        val decision = connectionAttempts.onConnectionFailure(generation)
        if (!decision.handled) return
        applyServiceDecision(decision)
        enqueueConnectionErrorDialog(
            alert = alert,
            message = message,
            generation = generation,
            stopOnConfirm = true,
        )
    }

    internal fun applyServiceDecision(decision: ConnectionServiceEventDecision) {
        serviceDecisionExecutor.consume(decision)
    }

    internal fun launchForegroundService(generation: Long) {
        serviceLaunchController.launchNow(generation)
    }

    /**
     * Takes and clears the queued VPN generation, then posts its start only if it is still
     * current.
     */
    private fun resumeQueuedVpnAttempt() {
        queuedVpnGeneration?.also { generation ->
            queuedVpnGeneration = null
            if (
                connectionAttempts.continuation(generation) ==
                ConnectionAttemptContinuation.CONTINUE
            ) {
                binding.root.post { startService0(generation) }
            }
        }
    }

    /**
     * Passes the prepare intent through unchanged; RESULT_OK means permission was granted.
     */
    private class PrepareService : ActivityResultContract<Intent, Boolean>() {
        override fun createIntent(context: Context, input: Intent) = input
        override fun parseResult(resultCode: Int, intent: Intent?) =
            resultCode == Activity.RESULT_OK
    }

    /**
     * Each alert has its own title and text; a location alert returns without a dialog. The id
     * joins the alert name and the message, so StartService with "timeout" gives
     * "connection-error:StartService:timeout" and a repeat of it reuses that id. With
     * stopOnConfirm set, confirming stops the given generation.
     */
    private fun enqueueConnectionErrorDialog(
        alert: Alert,
        message: String?,
        generation: Long? = null,
        stopOnConfirm: Boolean = false,
    ) {
        val (title, content) = when (alert) {
            Alert.RequestVPNPermission -> "" to getString(R.string.service_error_missing_permission)
            Alert.RequestNotificationPermission -> getString(R.string.notification_permission_title) to
                getString(R.string.notification_permission_required_description)
            Alert.RequestLocationPermission -> return
            Alert.EmptyConfiguration -> "" to getString(R.string.service_error_empty_configuration)
            Alert.StartCommandServer -> getString(R.string.service_error_title_start_command_server) to
                (message ?: "")

            Alert.CreateService -> getString(R.string.service_error_title_create_service) to
                (message ?: "")

            Alert.StartService -> getString(R.string.service_error_title_start_service) to
                (message ?: "")
        }
        enqueueBusinessDialog(
            id = "connection-error:${alert.name}:${message.orEmpty()}",
            priority = DialogPriority.VPN_PERMISSION,
            content = content,
            title = title,
            buttonText = getString(R.string.ok),
            onConfirm = if (stopOnConfirm) {
                { requestStopConnection(generation) }
            } else {
                {}
            },
        )
        binding.root.post(::showNextBusinessDialog)
    }

    /**
     * Uses the non-common style with an "i know" button at MEMBERSHIP_EXPIRED priority, then tries
     * to show it at once.
     */
    fun showMembershipExpiredDialog(onConfirm: () -> Unit) {
        enqueueBusinessDialog(
            id = "membership-expired",
            priority = DialogPriority.MEMBERSHIP_EXPIRED,
            content = LanguageUtils.getLanguageString(R.string.combo_time_expire_buy_use),
            buttonText = LanguageUtils.getLanguageString(R.string.i_know),
            isCommon = false,
            onConfirm = onConfirm,
        )
        showNextBusinessDialog()
    }

    /**
     * Two buttons and cancellable; only the stop button runs onConfirm.
     */
    fun showStopConnectionConfirmation(onConfirm: () -> Unit) {
        enqueueBusinessDialog(
            id = "stop-connection",
            priority = DialogPriority.VPN_PERMISSION,
            content = getString(R.string.connection_stop_confirmation),
            leftButtonText = getString(R.string.cancel),
            buttonText = getString(R.string.stop),
            isOneButton = false,
            isCancelable = true,
            onConfirm = onConfirm,
        )
        showNextBusinessDialog()
    }

    /**
     * Without fine location, the explanation and request flow starts. With it, API 29 and later go
     * on to background location, and earlier versions do nothing more.
     */
    private fun requestLocationPermission() {
        if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestFineLocationPermission()
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestBackgroundLocationPermission()
        }
    }

    /**
     * On a grant, API 29 and later ask for background location next; earlier versions start the
     * service with default arguments. A refusal does nothing.
     */
    private val locationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { granted ->
        if (granted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                requestBackgroundLocationPermission()
            } else {
                startService()
            }
        }
    }

    /**
     * Background location granted starts the service with default arguments.
     */
    private val backgroundLocationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { granted ->
        if (granted) startService()
    }

    /**
     * The description string is HTML; API 24 and later use the flagged fromHtml overload. The
     * dialog cannot be cancelled, and only OK continues to the request.
     */
    private fun requestFineLocationPermission() {
        val description = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(
                getString(R.string.location_permission_description),
                Html.FROM_HTML_MODE_LEGACY,
            )
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(getString(R.string.location_permission_description))
        }

        MaterialAlertDialogBuilder(this).setTitle(R.string.location_permission_title)
            .setMessage(description)
            .setPositiveButton(R.string.ok) { _, _ ->
                requestFineLocationPermission0()
            }
            .setNegativeButton(R.string.no_thanks, null)
            .setCancelable(false)
            .show()
    }

    /**
     * Runtime permission requests exist from API 23; earlier versions go to the settings screen
     * instead.
     */
    private fun requestFineLocationPermission0() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            openPermissionSettings()
        }
    }

    /**
     * Reached only on API 29 and later, so the flagged fromHtml overload is available.
     */
    private fun requestBackgroundLocationPermission() {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.location_permission_title)
            .setMessage(
                Html.fromHtml(
                    getString(R.string.location_permission_background_description),
                    Html.FROM_HTML_MODE_LEGACY,
                ),
            )
            .setPositiveButton(R.string.ok) { _, _ ->
                backgroundLocationPermissionLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }
            .setNegativeButton(R.string.no_thanks, null)
            .setCancelable(false)
            .show()
    }

    /**
     * When MIUIUtils.isMIUI() holds, its settings screen is tried first and any error falls
     * through. The fallback opens this package's app details; failure there shows an error dialog.
     */
    private fun openPermissionSettings() {
        if (MIUIUtils.isMIUI()) {
            try {
                MIUIUtils.openPermissionSettings(this)
                return
            } catch (_: Exception) {
            }
        }

        try {
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            intent.data = Uri.parse("package:$packageName")
            startActivity(intent)
        } catch (e: Exception) {
            errorDialogBuilder(e).show()
        }
    }

    /**
     * Links a VPN permission intent to the attempt that needs it.
     */
    private data class PendingVpnPermission(val generation: Long, val intent: Intent)

    /**
     * The default button text depends on isCommon, "confirm" or "i know"; enqueueBusinessDialog
     * always passes buttonText, so the default applies only to announcements.
     */
    private data class BusinessDialog(
        val content: String,
        val title: String,
        val isCommon: Boolean,
        val isOneButton: Boolean = true,
        val isCancelable: Boolean = false,
        val leftButtonText: String = LanguageUtils.getLanguageString(R.string.cancel),
        val buttonText: String =
            if (isCommon) {
                LanguageUtils.getLanguageString(R.string.confirm)
            } else {
                LanguageUtils.getLanguageString(R.string.i_know)
            },
        val onConfirm: () -> Unit = {},
    )

    /**
     * Links the shown HintDialog to its request id for the dismiss check.
     */
    private data class ShownBusinessDialog(
        val requestId: String,
        val dialog: HintDialog,
    )

}
