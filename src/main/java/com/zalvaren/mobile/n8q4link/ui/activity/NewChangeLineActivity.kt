/*
 * Shows the list of network lines, lets the user search it or narrow it to recent picks, and sends
 * the request that switches, resumes or turns off the current line. Loading runs as a chain:
 * initData calls getVpnInfo, which saves the connection info, sets the current line and then calls
 * getList, which fills sourceLines. Each state change ends in renderCatalog, which rebuilds the
 * grouped rows from sourceLines, the view model's tab type, the search text and the loading and
 * error flags. A successful switch is recorded per account in RecentLineStore, and the activity
 * closes once the user confirms the result dialog.
 */
package com.zalvaren.mobile.n8q4link.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.zalvaren.mobile.n8q4link.BaseDBActivity
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.bean.responseBean.AllLine
import com.zalvaren.mobile.n8q4link.bean.responseBean.BaseResponse
import com.zalvaren.mobile.n8q4link.bean.responseBean.SwitchLine
import com.zalvaren.mobile.n8q4link.bean.responseBean.VpnConnMessage
import com.zalvaren.mobile.n8q4link.databinding.ActivityNewChangeLineBinding
import com.zalvaren.mobile.n8q4link.inter.HttpCallBack
import com.zalvaren.mobile.n8q4link.net.NetUtil
import com.zalvaren.mobile.n8q4link.ui.adapter.NetLineAdapter
import com.zalvaren.mobile.n8q4link.ui.insets.EdgeToEdgePolicy
import com.zalvaren.mobile.n8q4link.ui.line.LineCatalog
import com.zalvaren.mobile.n8q4link.ui.line.LineCatalogState
import com.zalvaren.mobile.n8q4link.ui.line.LineEdgeToEdgeInsets
import com.zalvaren.mobile.n8q4link.ui.line.LineEmptyReason
import com.zalvaren.mobile.n8q4link.ui.line.LineSummary
import com.zalvaren.mobile.n8q4link.ui.line.RecentLineStore
import com.zalvaren.mobile.n8q4link.ui.line.SelectedLine
import com.zalvaren.mobile.n8q4link.utils.LanguageUtils
import com.zalvaren.mobile.n8q4link.utils.Task
import com.zalvaren.mobile.n8q4link.utils.ToastUtils
import com.zalvaren.mobile.n8q4link.utils.UserModel
import com.zalvaren.mobile.n8q4link.utils.confirmHandle
import com.zalvaren.mobile.n8q4link.viewmodel.ChangeLineViewModel
import org.jetbrains.anko.internals.AnkoInternals

class NewChangeLineActivity : BaseDBActivity<ActivityNewChangeLineBinding>() {
    /**
     * Paired with applyEdgeToEdgeInsets below, which pads the root view from the status bar and
     * navigation bar insets itself.
     */
    override val edgeToEdgePolicy = EdgeToEdgePolicy.Custom

    /**
     * Grouped rows, cleared and rebuilt on every renderCatalog call; the adapter is always handed
     * a copy, never this list.
     */
    private val allLineList: ArrayList<AllLine> = ArrayList()
    /**
     * Raw lines from the last successful getList; renderCatalog derives both the summaries and the
     * id lookup from it.
     */
    private val sourceLines = ArrayList<SwitchLine>()
    /**
     * Null when there is no selection or the id is blank, which applyCurrentLine enforces.
     */
    private var currentLine: SelectedLine? = null
    /**
     * Set only when the current line's id is not "0" and exists in sourceLines; the group holding
     * this id starts expanded on the all-lines tab.
     */
    private var expandedCurrentLineId: String? = null
    /**
     * Starts true so the first render shows the loading state until a response arrives.
     */
    private var catalogLoading = true
    private var catalogError: String? = null
    /**
     * Lazy because it needs the activity as its argument.
     */
    private val recentLineStore by lazy { RecentLineStore(this) }

    /**
     * Taken from the user data in the connection info; a value of "3" makes changeLine show only
     * the no-switch dialog.
     */
    var nodeSize: String = ""
    var currName: String = ""
    /**
     * Region id from the last connection info; an id starting with "9" reveals the origin-line
     * button and the malfunction hint.
     */
    var lastLineId: String = ""
    
    val mViewModel: ChangeLineViewModel by viewModels()
    override fun getLayout(): Int = R.layout.activity_new_change_line

    override fun initView() {
        goneToolbar()
        setBackgroundResource(R.drawable.zalvaren_line_background)
        applyEdgeToEdgeInsets()
        mBinding.lifecycleOwner = this
        mBinding.viewMode = mViewModel
        mBinding.lineBack.setOnClickListener { finish() }

        // Selects tab 0 before the observer is attached; once the lifecycle starts, LiveData
        // delivers this value and triggers a render.
        mViewModel.changeType(0)
        // The adapter reads the selected id from the view model and passes the chosen SwitchLine
        // back to changeLine.
        val lineAdapter = NetLineAdapter(mViewModel.selectLineId) { changeLine(it) }
        lineAdapter.setNewInstance(ArrayList<AllLine>(allLineList))
        // A row click only toggles expansion; picking a line goes through the adapter callback
        // above.
        lineAdapter.setOnItemClickListener { _, _, position -> lineAdapter.changeExpand(position) }

        mBinding.recyclerView.adapter = lineAdapter

        // Calls changeLine with no line, which takes the switch-off path.
        mBinding.tvOriginLine.setOnClickListener { changeLine() }
        mViewModel.type.observe(this) { renderCatalog() }
        // Every edit re-renders; the filtering itself happens in LineCatalog.state, which gets the
        // raw query.
        mBinding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                renderCatalog()
            }
        })
        // Retry restarts the whole chain, because getVpnInfo also ends by calling getList.
        mBinding.retryButton.setOnClickListener { getVpnInfo() }

        // Stays hidden unless getVpnInfo sees a region id starting with "9".
        mBinding.tvOriginLine.visibility = View.GONE
        mBinding.malfunctionHint.visibility = View.GONE

        // Seeds the selection from cached connection info so it shows before the network answers;
        // the render after it covers the case where no region config is cached and
        // applyCurrentLine never runs.
        initializeFromHomeSelection()
        renderCatalog()
    }

    private fun initializeFromHomeSelection() {
        val regionConfig = UserModel.getVpnInfo().regionConfigDTO ?: return
        applyCurrentLine(
            SelectedLine(
                id = regionConfig.id.orEmpty(),
                country = regionConfig.country.orEmpty(),
                location = regionConfig.location.orEmpty()
            )
        )
    }

    /**
     * Captures the layout's own padding once so that each inset pass adds to the design values
     * instead of piling onto earlier results.
     */
    private fun applyEdgeToEdgeInsets() {
        val root = mBinding.lineRoot
        val paddingLeft = root.paddingLeft
        val paddingTop = root.paddingTop
        val paddingRight = root.paddingRight
        val paddingBottom = root.paddingBottom

        ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            val navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val padding = LineEdgeToEdgeInsets.contentPadding(
                designLeft = paddingLeft,
                designTop = paddingTop,
                designRight = paddingRight,
                designBottom = paddingBottom,
                statusBarTop = statusBarInsets.top,
                navigationBarBottom = navigationBarInsets.bottom
            )
            view.setPadding(padding.left, padding.top, padding.right, padding.bottom)
            insets
        }

        // An inset request only dispatches to an attached view, so a detached root waits for its
        // attach event.
        if (root.isAttachedToWindow) {
            ViewCompat.requestApplyInsets(root)
        } else {
            root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                    // Removes itself first so the request happens on the first attach only.
                    root.removeOnAttachStateChangeListener(this)
                    ViewCompat.requestApplyInsets(view)
                }

                override fun onViewDetachedFromWindow(view: View) = Unit
            })
        }
    }

    override fun initData() {
        getVpnInfo();
    }

    /**
     * Sets the loading flags and renders before the request, so the loading state shows at once.
     */
    fun getList() {
        catalogLoading = true
        catalogError = null
        renderCatalog()
        NetUtil.getNewAllLines(true, object : HttpCallBack<BaseResponse<java.util.ArrayList<SwitchLine>>> {
            override fun onResponse(baseResponse: BaseResponse<java.util.ArrayList<SwitchLine>>?) {
                catalogLoading = false
                // A null response counts as an error too; a non-blank server message is wrapped in
                // the load-failed text, otherwise the generic list error is used.
                if (baseResponse?.code != "200") {
                    catalogError = baseResponse?.message
                        ?.takeIf { it.isNotBlank() }
                        ?.let { getString(R.string.line_list_load_failed, it) }
                        ?: getString(R.string.line_list_error)
                    if (baseResponse?.code != "200") renderCatalog()
                    return
                }
                // Replaces the list instead of appending, so a retry does not duplicate lines.
                sourceLines.clear()
                sourceLines.addAll(baseResponse?.data.orEmpty())
                catalogError = null
                // No direct render here: applyCurrentLine rechecks expandedCurrentLineId against
                // the new lines and then calls renderCatalog.
                applyCurrentLine(currentLine)
            }

            override fun onFailure(code: Int, message: String?) {
                catalogLoading = false
                catalogError = getString(R.string.line_list_load_failed, message.orEmpty())
                renderCatalog()
            }
        })
    }

    private fun renderCatalog() {
        val summaries = sourceLines.map { it.toSummary() }
        // On tab 1, the ids stored for the current account are resolved against the loaded
        // summaries, so recent ids missing from the list cannot appear.
        val selectableSummaries = when (mViewModel.type.value) {
            1 -> LineCatalog.resolveRecent(
                ids = recentLineStore.read(Task.engine().account),
                lines = summaries
            )
            else -> summaries
        }
        val query = mBinding.etSearch.text?.toString().orEmpty()
        val state = LineCatalog.state(
            lines = selectableSummaries,
            rawQuery = query,
            isLoading = catalogLoading,
            errorMessage = catalogError
        )
        // Maps catalog ids back to full SwitchLine objects; if two lines share an id, associateBy
        // keeps the last one.
        val byId = sourceLines.associateBy { it.id }
        allLineList.clear()
        if (state is LineCatalogState.Content) {
            // Groups whose ids all fail to resolve are dropped; the first resolved line becomes
            // the group's header line.
            allLineList.addAll(state.groups.mapNotNull { group ->
                val configs = ArrayList(group.lines.mapNotNull { byId[it.id] })
                if (configs.isEmpty()) {
                    null
                } else {
                    AllLine().apply {
                        switchLine = configs.first()
                        switchLineList = configs
                        // The recent tab expands every group; the all-lines tab expands only the
                        // group containing the current line.
                        isExpand =
                            mViewModel.type.value == 1 ||
                                configs.any { it.id == expandedCurrentLineId }
                    }
                }
            })
        }
        (mBinding.recyclerView.adapter as? NetLineAdapter)?.setList(ArrayList(allLineList))
        renderCatalogState(state, query)
    }

    /**
     * Loading shows only the spinner, Content only the list, and Empty or Error only the message
     * container, with the retry button added on Error alone.
     */
    private fun renderCatalogState(state: LineCatalogState, query: String) {
        mBinding.loadingState.visibility = if (state is LineCatalogState.Loading) View.VISIBLE else View.GONE
        mBinding.recyclerView.visibility = if (state is LineCatalogState.Content) View.VISIBLE else View.GONE
        mBinding.stateContainer.visibility =
            if (state is LineCatalogState.Empty || state is LineCatalogState.Error) {
                View.VISIBLE
            } else {
                View.GONE
            }
        mBinding.retryButton.visibility =
            if (state is LineCatalogState.Error) View.VISIBLE else View.GONE
        if (state is LineCatalogState.Empty) {
            mBinding.stateMessage.setText(
                when {
                    // An empty result from a search, or any non-blank query, reads as no matches
                    // before the tab is considered; for example, an empty recent tab with no query
                    // shows the no-recent text.
                    state.reason == LineEmptyReason.SEARCH || query.isNotBlank() -> R.string.no_matching_lines
                    mViewModel.type.value == 1 -> R.string.no_recent_lines
                    else -> R.string.no_available_lines
                }
            )
        } else if (state is LineCatalogState.Error) {
            mBinding.stateMessage.text = state.message
        }
    }

    /**
     * Null fields become empty strings so LineCatalog always gets non-null values.
     */
    private fun SwitchLine.toSummary(): LineSummary =
        LineSummary(
            id = id.orEmpty(),
            country = country.orEmpty(),
            location = location.orEmpty(),
            serviceType = serviceType.orEmpty(),
            serviceDescription = serviceDesc.orEmpty(),
            parentId = parentId.orEmpty()
        )

    private fun applyCurrentLine(selected: SelectedLine?) {
        // A blank id clears the selection; an id of "0" is kept as current but, by the check
        // below, never expands a group.
        currentLine = selected?.takeIf { it.id.isNotBlank() }
        // The adapter sees an empty id when nothing is selected.
        mViewModel.selectLineId.set(currentLine?.id.orEmpty())
        currName = currentLine?.displayName.orEmpty()
        expandedCurrentLineId = currentLine
            ?.id
            ?.takeIf { it != "0" && sourceLines.any { line -> line.id == it } }
        renderCatalog()
    }

    /**
     * Unlike applyCurrentLine, this neither re-renders nor touches the expanded id; it also
     * records the id under the current account so the recent tab can list it.
     */
    private fun acceptSuccessfulSelection(selected: SelectedLine) {
        currentLine = selected
        mViewModel.selectLineId.set(selected.id)
        currName = selected.displayName
        recentLineStore.record(Task.engine().account, selected.id)
    }

    private fun getVpnInfo() {
        catalogLoading = true
        catalogError = null
        renderCatalog()
        NetUtil.getVpnMessage(object : HttpCallBack<BaseResponse<VpnConnMessage>> {
            override fun onResponse(response: BaseResponse<VpnConnMessage>) {
                // Here the server message is shown as is, without the load-failed wrapper getList
                // uses.
                if (response.code != "200") {
                    catalogLoading = false
                    catalogError = response.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.line_list_error)
                    renderCatalog()
                    return
                }
                // Saved before it is read, so initializeFromHomeSelection on a later visit starts
                // from this data.
                UserModel.saveVpnInfo(response.data)
                response.data?.let { vpn ->
                    vpn.regionConfigDTO?.let { regionConfig ->
                        lastLineId = regionConfig.id
                        if (lastLineId.startsWith("9")) {
                            mBinding.tvOriginLine.visibility = View.VISIBLE
                            mBinding.malfunctionHint.visibility = View.VISIBLE
                        }
                        applyCurrentLine(
                            SelectedLine(
                                id = regionConfig.id.orEmpty(),
                                country = regionConfig.country.orEmpty(),
                                location = regionConfig.location.orEmpty()
                            )
                        )
                    } ?: applyCurrentLine(null)
                    vpn.serveAccountDTO?.userDTO?.let { nodeSize = it.nodeSize }
                }
                // The line list is fetched even when the response carries no data.
                getList()
            }

            override fun onFailure(code: Int, message: String) {
                catalogLoading = false
                catalogError = getString(R.string.line_connection_info_error, message)
                renderCatalog()
            }
        })
    }

    fun changeLine(swichLine: SwitchLine? = null) {
        // Switching is offered only when the service flag is not "0" and nodeSize is not "3";
        // every other case falls to the info dialog at the end.
        if (UserModel.userInfo.serviceFlag != "0" && nodeSize != "3") {
            // No line means the origin-line button was tapped, so the current line is turned off
            // without a confirm step.
            if (swichLine == null) {
                showProgress()
                NetUtil.swichOff(object : HttpCallBack<BaseResponse<Any>> {
                    override fun onResponse(baseResponse: BaseResponse<Any>) {

                        dismissProgress()
                        if (baseResponse.code != "200") {
                            baseResponse.message?.let {
                                Toast.makeText(
                                    this@NewChangeLineActivity,
                                    it,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            return
                        }
                        // Marks "0" as selected after turning off, the id that applyCurrentLine
                        // never expands.
                        mViewModel.selectLineId.set("0")
                        supportFragmentManager.confirmHandle(baseResponse.message, isOneButton = true) {
                            it.dismiss()

                            finish()
                        }
                    }

                    override fun onFailure(code: Int, message: String?) {
                        dismissProgress()
                        message?.let { ToastUtils.show(it) }
                    }
                })
                return
            }
            // Asks for confirmation, naming the current line and the target as country-location;
            // the request is sent only after the user confirms.
            supportFragmentManager.confirmHandle(
                LanguageUtils.getLanguageString(R.string.app_change_is_switch_line_hint).format(
                    currName,
                    "${swichLine.country}-${swichLine.location}"
                )
            ) {
                showProgress()
                // Target ids starting with "9" go through swichOn; all others go through
                // swichLine.
                if (swichLine.id.startsWith("9")) {
                    NetUtil.swichOn(swichLine.id, object : HttpCallBack<BaseResponse<Any>> {
                        override fun onResponse(baseResponse: BaseResponse<Any>) {
                            dismissProgress()
                            if (baseResponse.code != "200") {
                                baseResponse.message?.let {
                                    Toast.makeText(
                                        this@NewChangeLineActivity,
                                        it,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                                return
                            }
                            acceptSuccessfulSelection(swichLine.toSelectedLine())
                            supportFragmentManager.confirmHandle(baseResponse.message, isOneButton = true) {
                                it.dismiss()

                                finish()
                            }
                        }

                        override fun onFailure(code: Int, message: String?) {
                            dismissProgress()
                            message?.let { ToastUtils.show(it) }
                        }
                    })
                    // Leaves the confirm lambda so the swichLine request below is not sent as
                    // well.
                    return@confirmHandle
                }
                NetUtil.swichLine(swichLine.id, object : HttpCallBack<BaseResponse<Any>> {
                    override fun onResponse(baseResponse: BaseResponse<Any>) {
                        dismissProgress()
                        // For these two response codes, a dialog is shown whose action opens
                        // MainActivity with ext set to buy; the selection stays unchanged.
                        if (baseResponse.code == "003.004" || baseResponse.code == "014.003") {
                            supportFragmentManager.confirmHandle(
                                baseResponse.message,
                                LanguageUtils.getLanguageString(R.string.confirm),
                                LanguageUtils.getLanguageString(R.string.app_immediately_updata)
                            ) {
                                AnkoInternals.internalStartActivity(
                                    this@NewChangeLineActivity,
                                    MainActivity::class.java,
                                    arrayOf("ext" to "buy")
                                )
                            }

                            return
                        }
                        if (baseResponse.code != "200") {
                            baseResponse.message?.let {
                                Toast.makeText(
                                    this@NewChangeLineActivity,
                                    it,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            return
                        }
                        // The selection is recorded only after a "200" response, so failed
                        // switches never enter the recent list.
                        acceptSuccessfulSelection(swichLine.toSelectedLine())
                        supportFragmentManager.confirmHandle(baseResponse.message, isOneButton = true) {
                            it.dismiss()

                            finish()
                        }
                    }

                    override fun onFailure(code: Int, message: String?) {
                        dismissProgress()
                        message?.let { ToastUtils.show(it) }
                    }
                })
            }
        } else {
            // Shown when switching is not allowed; its single button just dismisses it.
            supportFragmentManager.confirmHandle(
                LanguageUtils.getLanguageString(R.string.app_change_no_switch_line),
                rightText = LanguageUtils.getLanguageString(R.string.app_inknow),
                isOneButton = true
            ) {
                it.dismiss()
            }
        }
    }

    /**
     * Null fields become empty strings, matching the SelectedLine built from connection info in
     * getVpnInfo.
     */
    private fun SwitchLine.toSelectedLine(): SelectedLine =
        SelectedLine(
            id = id.orEmpty(),
            country = country.orEmpty(),
            location = location.orEmpty()
        )

}
