/*
 * Shows the user's past orders in a list split into paid, unpaid and cancelled tabs. One network
 * fetch fills allOrders with every order. Switching tabs only refilters that cached list, using
 * each order's status bucket and the selected filter, and sends no new request. Pull-to-refresh
 * and a tap on the error view both refetch, and isLoading lets only one request run at a time.
 * Tapping an order opens its detail screen.
 */
package com.zalvaren.mobile.n8q4link.ui.activity

import android.view.View
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.bean.responseBean.BaseResponse
import com.zalvaren.mobile.n8q4link.bean.responseBean.HistoryOrder
import com.zalvaren.mobile.n8q4link.databinding.ActivityOrderBinding
import com.zalvaren.mobile.n8q4link.inter.HttpCallBack
import com.zalvaren.mobile.n8q4link.net.NetUtil
import com.zalvaren.mobile.n8q4link.ui.adapter.OrderAdapter
import com.zalvaren.mobile.n8q4link.ui.commerce.CommerceDisplayPolicy
import com.zalvaren.mobile.n8q4link.ui.order.OrderDisplayPolicy
import com.zalvaren.mobile.n8q4link.ui.order.OrderListFilter
import com.zalvaren.mobile.n8q4link.utils.ToastUtils

class HistoryOrderActivity : BaseActivity<ActivityOrderBinding>() {
    private val adapter = OrderAdapter()
    private val allOrders = arrayListOf<HistoryOrder>()
    /**
     * The tab that showSelected filters by. It starts as PAID.
     */
    private var selected = OrderListFilter.PAID
    /**
     * Set before a request starts and cleared in finishLoading on both success and failure. While
     * it is true, further loadOrders calls are dropped.
     */
    private var isLoading = false

    override fun initView() {
        binding.titleBar.commTitle.setText(R.string.me_orders)
        binding.recyclerView.adapter = adapter
        binding.swipeRefresh.setColorSchemeResources(R.color.zalvaren_primary_end)
        // Refresh already shows its own spinner, so it skips the blocking progress dialog.
        binding.swipeRefresh.setOnRefreshListener { loadOrders(showBlocking = false) }
        binding.orderError.setOnClickListener { loadOrders(showBlocking = true) }

        adapter.setOnItemClickListener { _, _, position ->
            adapter.data.getOrNull(position)?.let { item ->
                val billing = item.billingDTO ?: return@let
                val intent = OrderDetailActivity.newIntent(
                    this,
                    OrderDisplayPolicy.map(
                        billing.id,
                        billing.tradeNo,
                        item.pricePackageDTO?.origPrice,
                        billing.totalPrices,
                        billing.createdTime,
                        billing.payChannel,
                        billing.status
                    )
                )
                // newIntent may return null, and then nothing is opened.
                if (intent != null) {
                    startActivity(intent)
                }
            }
        }

        binding.tvPay.setOnClickListener { select(OrderListFilter.PAID) }
        binding.tvUnPay.setOnClickListener { select(OrderListFilter.UNPAID) }
        binding.tvCancel.setOnClickListener { select(OrderListFilter.CANCELLED) }
        // Highlights the PAID tab and renders whatever allOrders currently holds.
        select(OrderListFilter.PAID)
    }

    override fun initData() {
        loadOrders(showBlocking = true)
    }

    private fun loadOrders(showBlocking: Boolean) {
        // A second refresh or retry while a request is in flight is ignored, not queued.
        if (isLoading) return
        isLoading = true
        if (showBlocking) showProgress()
        NetUtil.getHistoryOrder(object : HttpCallBack<BaseResponse<ArrayList<HistoryOrder>>> {
            override fun onResponse(response: BaseResponse<ArrayList<HistoryOrder>>?) {
                // Runs first on both paths, so the flag, the dialog and the refresh spinner are
                // reset even when the load fails.
                finishLoading()
                // Any code other than the string "200" counts as failure, and so does a null
                // response. In both cases the cached orders are kept.
                if (response?.code != "200") {
                    showLoadError(response?.message.orEmpty())
                    return
                }
                // Replaces the cached list instead of appending to it, so a refresh never
                // duplicates orders.
                allOrders.clear()
                allOrders.addAll(response?.data.orEmpty())
                // Clears an error view that an earlier failed load left visible.
                binding.orderError.visibility = View.GONE
                showSelected()
            }

            override fun onFailure(code: Int, message: String) {
                finishLoading()
                showLoadError(message)
            }
        })
    }

    private fun finishLoading() {
        isLoading = false
        dismissProgress()
        binding.swipeRefresh.isRefreshing = false
    }

    // With nothing loaded yet the error replaces the list; otherwise it is only toasted.
    private fun showLoadError(message: String) {
        val detail = getString(R.string.orders_load_failed, message)
        if (allOrders.isEmpty()) {
            // Hides the empty-state view so that it never shows together with the error.
            binding.orderEmptyState.visibility = View.GONE
            binding.orderError.text = getString(R.string.orders_retry, detail)
            binding.orderError.visibility = View.VISIBLE
        } else {
            ToastUtils.show(detail)
        }
    }

    private fun select(filter: OrderListFilter) {
        selected = filter
        binding.tvPay.isSelected = filter == OrderListFilter.PAID
        binding.tvUnPay.isSelected = filter == OrderListFilter.UNPAID
        binding.tvCancel.isSelected = filter == OrderListFilter.CANCELLED
        showSelected()
    }

    private fun showSelected() {
        // A null status is passed to orderBucket as null, not skipped.
        val orders = allOrders.filter { item ->
            OrderDisplayPolicy.matches(CommerceDisplayPolicy.orderBucket(item.billingDTO?.status), selected)
        }
        // Gives the adapter its own ArrayList, so its data never shares storage with allOrders.
        adapter.setNewInstance(ArrayList(orders))
        val empty = orders.isEmpty()
        // The list and the empty-state view are always toggled together, so exactly one of them is
        // visible.
        binding.recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
        binding.orderEmptyState.visibility = if (empty) View.VISIBLE else View.GONE
    }

    override fun getLayout(): Int = R.layout.activity_order
}
