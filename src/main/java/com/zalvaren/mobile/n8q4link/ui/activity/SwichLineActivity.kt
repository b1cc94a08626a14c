/*
 * Screen for choosing a network line for the symbol passed in the launching intent. getList
 * fetches the lines into sourceLines and sets the loading and error flags. renderCatalog rebuilds
 * the whole display from those fields plus the search text. LineCatalog computes a state of
 * Loading, Content, Empty or Error, and Content groups are mapped back to the original SwitchLine
 * objects for the adapter. Picking a line returns result code 100 with "id" and "line_name" extras
 * and closes the screen.
 */
package com.zalvaren.mobile.n8q4link.ui.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.databinding.ObservableField
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.bean.responseBean.AllLine
import com.zalvaren.mobile.n8q4link.bean.responseBean.BaseResponse
import com.zalvaren.mobile.n8q4link.bean.responseBean.SwitchLine
import com.zalvaren.mobile.n8q4link.databinding.ActivitySwichLineBinding
import com.zalvaren.mobile.n8q4link.inter.HttpCallBack
import com.zalvaren.mobile.n8q4link.net.NetUtil
import com.zalvaren.mobile.n8q4link.ui.adapter.NetLineAdapter
import com.zalvaren.mobile.n8q4link.ui.line.LineCatalog
import com.zalvaren.mobile.n8q4link.ui.line.LineCatalogState
import com.zalvaren.mobile.n8q4link.ui.line.LineEmptyReason
import com.zalvaren.mobile.n8q4link.ui.line.LineSummary
import com.zalvaren.mobile.n8q4link.utils.LanguageUtils

class SwichLineActivity : BaseActivity<ActivitySwichLineBinding>() {
    /**
     * Assigned in initView before the first renderCatalog call. Any render before that would
     * throw, since renderCatalog calls setList on it.
     */
    private lateinit var lineAdapter: NetLineAdapter
    /**
     * Replaced as a whole only on a "200" response. Errors keep whatever lines were loaded before.
     */
    private val sourceLines = ArrayList<SwitchLine>()
    /**
     * Cleared and rebuilt on every render from the current state's groups.
     */
    private val groupedLines = ArrayList<AllLine>()
    /**
     * Shared with the adapter as the selection marker, seeded from checkedId in initView.
     */
    private val selectedLineId = ObservableField("")
    /**
     * Starts true so the first render, before any request, shows the loading view.
     */
    private var catalogLoading = true
    private var catalogError: String? = null
    /**
     * A missing extra yields an empty string, which is sent as-is to getPackageLine.
     */
    val symbol: String by lazy {
        intent.getStringExtra("symbol")?:""
    }
    val checkedId: String by lazy {
        intent.getStringExtra("checkedId")?:""
    }

    override fun getLayout(): Int {
        return R.layout.activity_swich_line
    }

    override fun initData() {
    }

    override fun initView() {
        binding.titleBar.commTitle.text = LanguageUtils.getLanguageString(R.string.app_swich_line_title)
        selectedLineId.set(checkedId)
        // Called with the chosen line. Null fields become empty, so country "JP" with a null
        // location gives line_name "JP-".
        lineAdapter = NetLineAdapter(selectedLineId) { line ->
            val intent = Intent()
            intent.putExtra("line_name", "${line.country.orEmpty()}-${line.location.orEmpty()}")
            setResult(100, intent.putExtra("id", line.id.orEmpty()))
            finish()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = lineAdapter
        // Tapping a row only toggles its expansion. Selection goes through the adapter's callback
        // above.
        lineAdapter.setOnItemClickListener { _, _, position -> lineAdapter.changeExpand(position) }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Each edit refilters the already loaded lines locally without a new request.
                renderCatalog()
            }
        })
        binding.retryButton.setOnClickListener { getList() }
        // Rendered once up front so the loading state shows before the request starts.
        renderCatalog()
        getList()
    }

    fun getList() {
        // Resetting both flags and rendering hides any earlier error and shows loading again, for
        // example on a retry.
        catalogLoading = true
        catalogError = null
        renderCatalog()
        NetUtil.getPackageLine(symbol, object : HttpCallBack<BaseResponse<ArrayList<SwitchLine>>?> {
            override fun onResponse(baseResponse: BaseResponse<ArrayList<SwitchLine>>?) {
                catalogLoading = false
                // The code is compared as the string "200". A null response or any other code is
                // an error. A non-blank server message is wrapped in line_list_load_failed;
                // otherwise the generic line_list_error is shown.
                if (baseResponse != null && baseResponse.code == "200") {
                    sourceLines.clear()
                    // Null data becomes an empty list, leaving LineCatalog to report an empty
                    // result.
                    sourceLines.addAll(baseResponse.data.orEmpty())
                    catalogError = null
                } else {
                    catalogError = baseResponse?.message
                        ?.takeIf { it.isNotBlank() }
                        ?.let { getString(R.string.line_list_load_failed, it) }
                        ?: getString(R.string.line_list_error)
                }
                renderCatalog()
            }

            override fun onFailure(code: Int, msg: String?) {
                catalogLoading = false
                // A null msg is formatted as an empty string rather than falling back to the
                // generic error.
                catalogError = getString(R.string.line_list_load_failed, msg.orEmpty())
                renderCatalog()
            }
        })
    }

    private fun renderCatalog() {
        // Null fields are mapped to empty strings so LineCatalog only ever receives non-null
        // values.
        val summaries = sourceLines.map { line ->
            LineSummary(
                id = line.id.orEmpty(),
                country = line.country.orEmpty(),
                location = line.location.orEmpty(),
                serviceType = line.serviceType.orEmpty(),
                serviceDescription = line.serviceDesc.orEmpty(),
                parentId = line.parentId.orEmpty()
            )
        }
        // This state alone decides which views show and whether grouped lines are produced.
        val state = LineCatalog.orderState(
            lines = summaries,
            rawQuery = binding.etSearch.text?.toString().orEmpty(),
            isLoading = catalogLoading,
            errorMessage = catalogError
        )
        // Groups hold LineSummary copies, so items are looked up by id to recover the original
        // SwitchLine objects. With duplicate ids, associateBy keeps the last one.
        val sourceById = sourceLines.associateBy { it.id }

        groupedLines.clear()
        if (state is LineCatalogState.Content) {
            state.groups.forEach { group ->
                val items = ArrayList(group.lines.mapNotNull { sourceById[it.id] })
                if (items.isNotEmpty()) {
                    val parent = AllLine()
                    // The first line in each group doubles as the group's header entry.
                    parent.switchLine = items.first()
                    parent.switchLineList = items
                    // Only groups containing the previously checked line open expanded. A blank
                    // checkedId leaves all groups collapsed.
                    parent.isExpand = checkedId.isNotBlank() && items.any { it.id == checkedId }
                    groupedLines.add(parent)
                }
            }
        }
        // A copy is passed so that clearing groupedLines on the next render does not change the
        // list the adapter holds.
        lineAdapter.setList(ArrayList(groupedLines))

        binding.loadingState.visibility = if (state is LineCatalogState.Loading) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (state is LineCatalogState.Content) View.VISIBLE else View.GONE
        // The message container is shown for both Empty and Error. The retry button appears only
        // for Error.
        binding.stateContainer.visibility = if (
            state is LineCatalogState.Empty || state is LineCatalogState.Error
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.retryButton.visibility = if (state is LineCatalogState.Error) View.VISIBLE else View.GONE
        when (state) {
            is LineCatalogState.Empty -> binding.stateMessage.setText(
                if (state.reason == LineEmptyReason.SEARCH) {
                    R.string.no_matching_lines
                } else {
                    R.string.no_available_lines
                }
            )

            is LineCatalogState.Error -> binding.stateMessage.text = state.message
            else -> Unit
        }
    }
}
