/*
 * Shows a network-loaded list of purchasable packages, lets the user pick one and accept the
 * terms, then opens checkout with the chosen package's details. onViewCreated binds the views and
 * listeners, then calls loadPackages. Tapping a package updates selectedPackage and the selection
 * flags, and fetches that package's support info. updatePurchaseState re-derives the buy button
 * state after any change to the selection or the checkbox. continueToCheckout sends the selection,
 * plus any pending coupon, to OrderSwichActivity.
 */
package com.zalvaren.mobile.n8q4link.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.bean.responseBean.BaseResponse
import com.zalvaren.mobile.n8q4link.bean.responseBean.BuyRegionBean
import com.zalvaren.mobile.n8q4link.bean.responseBean.BuySupportBean
import com.zalvaren.mobile.n8q4link.inter.HttpCallBack
import com.zalvaren.mobile.n8q4link.inter.OnReclerViewClickListener
import com.zalvaren.mobile.n8q4link.net.NetUtil
import com.zalvaren.mobile.n8q4link.ui.activity.OrderSwichActivity
import com.zalvaren.mobile.n8q4link.ui.activity.WebViewActivity
import com.zalvaren.mobile.n8q4link.ui.adapter.BuyAdapter
import com.zalvaren.mobile.n8q4link.ui.adapter.SupportInfoAdapter
import com.zalvaren.mobile.n8q4link.ui.commerce.CommerceDisplayPolicy
import com.zalvaren.mobile.n8q4link.ui.packageinfo.PackageDisplayPolicy
import com.zalvaren.mobile.n8q4link.utils.Task
import com.zalvaren.mobile.n8q4link.utils.ToastUtils
import com.zalvaren.mobile.n8q4link.web.H5Route

class BuyFragment : BaseFragment() {
    /**
     * Backing list shared with packageAdapter; it is mutated in place and followed by
     * notifyDataSetChanged, never replaced, so the adapter keeps the same reference.
     */
    private val displayedPackages = ArrayList<BuyRegionBean>()
    private val packageAdapter = BuyAdapter(displayedPackages)
    private val supportAdapter = SupportInfoAdapter()
    private var selectedPackage: BuyRegionBean? = null
    /**
     * The lateinit views are assigned only in onViewCreated. onResume checks this flag so it never
     * touches them before that or after onDestroyView.
     */
    private var viewCreated = false
    /**
     * Holds a coupon for one checkout only; continueToCheckout clears it after launching.
     */
    private var pendingCouponId: String? = null

    private lateinit var agreement: CheckBox
    private lateinit var buyButton: TextView
    private lateinit var emptyState: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_home_buy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true

        emptyState = view.findViewById(R.id.empty_hit)
        agreement = view.findViewById(R.id.package_agreement)
        buyButton = view.findViewById(R.id.buy_button)

        packageAdapter.setOnReclerViewClickListener1(object : OnReclerViewClickListener {
            override fun onLongClick(position: Int) = Unit

            override fun onClick(position: Int) {
                // getOrNull turns an out-of-range position into a null selection, and the loop
                // below then clears every isSelect flag.
                selectedPackage = displayedPackages.getOrNull(position)
                displayedPackages.forEachIndexed { index, bean ->
                    bean.isSelect = index == position
                }
                packageAdapter.notifyDataSetChanged()
                // Support info is requested only for a non-blank size, so a blank size leaves the
                // previous support list on screen.
                selectedPackage?.size?.takeIf(String::isNotBlank)?.let(::loadSupportInfo)
                updatePurchaseState()
            }
        })

        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = packageAdapter
            isNestedScrollingEnabled = false
        }
        view.findViewById<RecyclerView>(R.id.support_recycler).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = supportAdapter
            isNestedScrollingEnabled = false
        }

        agreement.setOnCheckedChangeListener { _, _ -> updatePurchaseState() }
        view.findViewById<View>(R.id.package_terms).setOnClickListener {
            startActivity(
                WebViewActivity.newIntent(
                    requireContext(),
                    R.string.terms_of_service,
                    H5Route.TERMS,
                    Task.engine().service
                )
            )
        }
        buyButton.setOnClickListener { continueToCheckout() }

        // Runs before any data arrives, so the button starts in the no-selection state.
        updatePurchaseState()
        loadPackages()
    }

    fun setPendingCouponId(couponId: String?) {
        // Blank strings become null, so the checkout extra is either null or a real id.
        pendingCouponId = couponId?.takeIf { it.isNotBlank() }
    }

    override fun onResume() {
        super.onResume()
        if (viewCreated) updatePurchaseState()
    }

    private fun loadPackages() {
        showProgress()
        NetUtil.getCombo(object : HttpCallBack<BaseResponse<ArrayList<BuyRegionBean>>> {
            override fun onFailure(code: Int, message: String) {
                dismissProgress()
                ToastUtils.showCenter(message)
            }

            override fun onResponse(response: BaseResponse<ArrayList<BuyRegionBean>>) {
                dismissProgress()
                // A reload drops the previous selection and unchecks the agreement, so the user
                // must pick and agree again.
                selectedPackage = null
                agreement.isChecked = false
                displayedPackages.clear()
                // A null data field is treated as an empty list, which shows the empty state.
                displayedPackages.addAll(response.data ?: arrayListOf())
                displayedPackages.forEach { it.isSelect = false }
                packageAdapter.notifyDataSetChanged()
                emptyState.visibility = if (displayedPackages.isEmpty()) View.VISIBLE else View.GONE
                // Preloads support info for the first package even though nothing is selected yet.
                // If the list is empty or the first size is blank, the elvis branch clears the
                // support list instead.
                displayedPackages.firstOrNull()?.size?.takeIf(String::isNotBlank)?.let(::loadSupportInfo) ?: supportAdapter.submit(arrayListOf())
                updatePurchaseState()
            }
        })
    }

    private fun loadSupportInfo(size: String) {
        NetUtil.getSupportInfo(size, object : HttpCallBack<BaseResponse<BuySupportBean>> {
            override fun onFailure(code: Int, message: String) {
                // Failure clears the support list silently, unlike a package-load failure, which
                // shows a toast.
                supportAdapter.submit(arrayListOf())
            }

            override fun onResponse(response: BaseResponse<BuySupportBean>) {
                supportAdapter.submit(
                    PackageDisplayPolicy.supportOnly(
                        response.data?.support,
                        response.data?.unsupport
                    )
                )
            }
        })
    }

    private fun updatePurchaseState() {
        // Whether the button is enabled is delegated to PackageDisplayPolicy, based on two inputs:
        // whether a package is selected and whether the agreement is checked.
        buyButton.isEnabled = PackageDisplayPolicy.canPurchase(selectedPackage != null, agreement.isChecked)
        buyButton.setText(R.string.buy_vip)
    }

    private fun continueToCheckout() {
        // Re-checks both preconditions here as well, so checkout cannot start without a selection
        // and an accepted agreement.
        val current = selectedPackage ?: return
        if (!agreement.isChecked) return
        startActivity(Intent(requireContext(), OrderSwichActivity::class.java).apply {
            putExtra("id", current.id)
            // Both prices go through CommerceDisplayPolicy.minorUnits before being passed as
            // extras.
            putExtra("price", CommerceDisplayPolicy.minorUnits(current.discountPrice))
            putExtra("origPrice", CommerceDisplayPolicy.minorUnits(current.origPrice))
            putExtra("name", current.name)
            putExtra("unit", current.unit)
            putExtra("time", current.time)
            // The package's size value travels under the "symbol" key.
            putExtra("symbol", current.size)
            putExtra("extra_preselected_coupon_id", pendingCouponId)
        })
        // Cleared only after the launch, so a later checkout does not reuse the coupon.
        pendingCouponId = null
    }

    override fun onDestroyView() {
        // Reset before super so no later onResume reaches the views of a destroyed layout.
        viewCreated = false
        super.onDestroyView()
    }
}
