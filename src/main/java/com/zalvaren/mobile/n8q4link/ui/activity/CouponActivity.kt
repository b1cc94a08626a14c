/*
 * Fetches the user's coupons, sorts them into three lists (used, past due, available) and shows
 * one list at a time through a single adapter. A shared state panel covers the loading, error and
 * empty cases. Tab clicks only change which list is shown, while loadCoupons refills all three
 * lists and the tab counts. A tap on an available coupon either returns it to the caller as the
 * activity result, when the intent asks for order selection, or opens the main screen with that
 * coupon preselected.
 */
package com.zalvaren.mobile.n8q4link.ui.activity

import android.content.Intent
import android.view.View
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.bean.responseBean.BaseResponse
import com.zalvaren.mobile.n8q4link.bean.responseBean.Coupon
import com.zalvaren.mobile.n8q4link.databinding.ActivityCouponBinding
import com.zalvaren.mobile.n8q4link.inter.HttpCallBack
import com.zalvaren.mobile.n8q4link.net.NetUtil
import com.zalvaren.mobile.n8q4link.ui.adapter.CouponAdapter
import com.zalvaren.mobile.n8q4link.ui.commerce.CommerceDisplayPolicy
import com.zalvaren.mobile.n8q4link.utils.DateUtils
import com.zalvaren.mobile.n8q4link.utils.ToastUtils
import java.text.ParseException

/**
 * Lists the user's coupons as available, used and expired, and lets an available
 * coupon be picked for an order or used right away.
 */
class CouponActivity : BaseActivity<ActivityCouponBinding>() {

    /**
     * Decides which of the three lists showSelected renders; it is kept in selected so a reload
     * redraws the same tab.
     */
    private enum class CouponBucket { AVAILABLE, USED, EXPIRED }

    /**
     * Price passed by the caller, or -1 when the extra is absent, which is smaller than any
     * threshold of zero or more in selectForOrder.
     */
    private val orderPrice by lazy { intent.getLongExtra("price", -1L) }
    /**
     * Defaults to true, so an intent without this extra opens in order-selection mode.
     */
    private val selectingForOrder by lazy { intent.getBooleanExtra("isClickItem", true) }
    private val selectedCouponId by lazy { intent.getStringExtra("extra_selected_coupon_id") }

    private val adapter = CouponAdapter()
    private val available = ArrayList<Coupon>()
    private val used = ArrayList<Coupon>()
    private val expired = ArrayList<Coupon>()
    private var selected = CouponBucket.AVAILABLE

    override fun getLayout(): Int = R.layout.activity_coupon

    override fun initView() {
        binding.titleBar.commTitle.setText(R.string.me_coupons)
        binding.recyclerView.adapter = adapter
        // The adapter gets the price only in selection mode with a price of zero or more;
        // otherwise it gets null, e.g. a missing price (-1) gives null.
        adapter.configure(orderPrice.takeIf { selectingForOrder && it >= 0 }, selectedCouponId)

        adapter.setOnItemClickListener { _, _, position ->
            val coupon = adapter.data.getOrNull(position) ?: return@setOnItemClickListener
            // Taps on used or expired coupons are ignored, because the tapped item must be equal
            // to one in the available list.
            if (coupon !in available) return@setOnItemClickListener
            if (selectingForOrder) {
                selectForOrder(coupon)
            } else {
                useNow(coupon)
            }
        }

        binding.tvPay.setOnClickListener { select(CouponBucket.AVAILABLE) }
        binding.tvUnPay.setOnClickListener { select(CouponBucket.USED) }
        binding.tvCancel.setOnClickListener { select(CouponBucket.EXPIRED) }
        binding.couponRetry.setOnClickListener { loadCoupons() }
        updateTabLabels()
        // Runs on still-empty lists, so it shows the empty message and zero counts until
        // loadCoupons replaces that state.
        select(CouponBucket.AVAILABLE)
    }

    override fun initData() = loadCoupons()

    private fun loadCoupons() {
        showState(getString(R.string.coupons_loading), retryVisible = false)
        showProgress()
        NetUtil.getCoupons(object : HttpCallBack<BaseResponse<ArrayList<Coupon>>> {
            override fun onResponse(response: BaseResponse<ArrayList<Coupon>>?) {
                dismissProgress()
                // A null response also lands here, with an empty message; past this check response
                // is known to be non-null.
                if (response?.code != "200") {
                    showState(getString(R.string.coupons_load_failed, response?.message.orEmpty()), retryVisible = true)
                    return
                }
                available.clear()
                used.clear()
                expired.clear()
                response.data.orEmpty().forEach { item ->
                    when {
                        // The used flag is checked first, so a used coupon whose due time has
                        // passed still counts as used.
                        item.couponDTO?.used_flag == "1" -> used.add(item)
                        // A missing or unparseable due time gives 0 from expiryMillis, so such a
                        // coupon goes to expired unless it is used.
                        expiryMillis(item) < System.currentTimeMillis() -> expired.add(item)
                        else -> available.add(item)
                    }
                }
                updateTabLabels()
                showSelected()
            }

            override fun onFailure(code: Int, msg: String?) {
                dismissProgress()
                showState(getString(R.string.coupons_load_failed, msg.orEmpty()), retryVisible = true)
            }
        })
    }

    private fun selectForOrder(coupon: Coupon) {
        val bean = coupon.couponPackageBean ?: return
        // Example: conditionPrice 100 with orderPrice 80 stops here with a toast; the result is
        // set only once both checks pass.
        if (orderPrice < bean.conditionPrice) {
            ToastUtils.show(getString(R.string.coupon_threshold_not_met))
            return
        }
        if (bean.type == "2" && !CommerceDisplayPolicy.canUseCoupon(orderPrice, bean.conditionPrice, bean.discountValue)) {
            ToastUtils.show(getString(R.string.coupon_discount_too_large))
            return
        }
        // Hands the whole coupon back under the coupon extra and closes this screen.
        setResult(RESULT_OK, Intent().putExtra("coupon", coupon))
        finish()
    }

    private fun useNow(coupon: Coupon) {
        // Without a non-blank user coupon id, nothing happens and the screen stays open.
        val userCouponId = coupon.couponDTO?.id?.takeIf { it.isNotBlank() } ?: return
        startActivity(
            Intent(this, MainActivity::class.java)
                .putExtra("ext", "buy")
                .putExtra("extra_preselected_coupon_id", userCouponId)
        )
        finish()
    }

    /**
     * Sets the selected state on all three tabs so only the chosen one is marked, then redraws the
     * list for it.
     */
    private fun select(bucket: CouponBucket) {
        selected = bucket
        binding.tvPay.isSelected = bucket == CouponBucket.AVAILABLE
        binding.tvUnPay.isSelected = bucket == CouponBucket.USED
        binding.tvCancel.isSelected = bucket == CouponBucket.EXPIRED
        showSelected()
    }

    /**
     * The counts reflect the lists as loadCoupons last filled them.
     */
    private fun updateTabLabels() {
        binding.tvPay.text = getString(R.string.coupon_tab_with_count, getString(R.string.coupon_tab_available), available.size)
        binding.tvUnPay.text = getString(R.string.coupon_tab_with_count, getString(R.string.coupon_tab_used), used.size)
        binding.tvCancel.text = getString(R.string.coupon_tab_with_count, getString(R.string.coupon_tab_expired), expired.size)
    }

    private fun showSelected() {
        val source = when (selected) {
            CouponBucket.AVAILABLE -> available
            CouponBucket.USED -> used
            CouponBucket.EXPIRED -> expired
        }
        adapter.setNewInstance(source)
        // An empty list swaps in the state panel without a retry button; a non-empty list hides
        // the panel.
        if (source.isEmpty()) {
            showState(getString(R.string.coupons_empty), retryVisible = false)
        } else {
            hideState()
        }
    }

    /**
     * Hides the list whenever the panel is shown, and hideState does the reverse, so these two
     * methods never leave both visible.
     */
    private fun showState(message: String, retryVisible: Boolean) {
        binding.recyclerView.visibility = View.GONE
        binding.couponStateContainer.visibility = View.VISIBLE
        binding.couponStateMessage.text = message
        binding.couponRetry.visibility = if (retryVisible) View.VISIBLE else View.GONE
    }

    private fun hideState() {
        binding.couponStateContainer.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }

    /**
     * Parses dueTime with DateUtils.sdf into epoch milliseconds; a null parse result and a
     * ParseException both map to 0.
     */
    private fun expiryMillis(item: Coupon): Long = try {
        DateUtils.sdf.parse(item.couponDTO?.dueTime.orEmpty())?.time ?: 0L
    } catch (e: ParseException) {
        0L
    }
}
