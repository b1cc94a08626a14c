/*
 * Shows the user's account, membership and coupon data and refreshes it whenever the tab becomes
 * visible. refresh first draws from the saved user, then, only when logged in, calls two requests.
 * Each request stores its result in serviceFlag, serverDeadline or couponCount and calls render
 * again. render is the only method that writes to views. It reads the login state each time and
 * does nothing while _binding is null, which covers callbacks that return after the view is
 * destroyed. logout clears these fields so the next user never sees the old values.
 */
package com.zalvaren.mobile.n8q4link.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible

import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.auth.AuthDestination
import com.zalvaren.mobile.n8q4link.bean.responseBean.BaseResponse
import com.zalvaren.mobile.n8q4link.bean.responseBean.Coupon
import com.zalvaren.mobile.n8q4link.bean.responseBean.VpnConnMessage
import com.zalvaren.mobile.n8q4link.databinding.FragmentMeBinding
import com.zalvaren.mobile.n8q4link.inter.HttpCallBack
import com.zalvaren.mobile.n8q4link.net.NetUtil
import com.zalvaren.mobile.n8q4link.ui.activity.AboutActivity
import com.zalvaren.mobile.n8q4link.ui.activity.CouponActivity
import com.zalvaren.mobile.n8q4link.ui.activity.HistoryOrderActivity
import com.zalvaren.mobile.n8q4link.ui.activity.LanguageActivity
import com.zalvaren.mobile.n8q4link.ui.activity.LoginActivity
import com.zalvaren.mobile.n8q4link.ui.activity.MainActivity
import com.zalvaren.mobile.n8q4link.ui.activity.MyAccountActivity
import com.zalvaren.mobile.n8q4link.ui.activity.MyMessageActivity
import com.zalvaren.mobile.n8q4link.ui.activity.ReferrerCodeActivity
import com.zalvaren.mobile.n8q4link.ui.activity.UnBindActivity
import com.zalvaren.mobile.n8q4link.ui.commerce.CommerceDisplayPolicy
import com.zalvaren.mobile.n8q4link.ui.commerce.CouponDisplayState
import com.zalvaren.mobile.n8q4link.ui.me.MeAccountState
import com.zalvaren.mobile.n8q4link.ui.me.MeDisplayPolicy
import com.zalvaren.mobile.n8q4link.ui.order.OrderDateFormatter
import com.zalvaren.mobile.n8q4link.utils.DateUtils
import com.zalvaren.mobile.n8q4link.utils.Task
import com.zalvaren.mobile.n8q4link.utils.UserModel
import com.zalvaren.mobile.n8q4link.utils.confirmHandle

import java.util.TimeZone

/**
 * The ME tab: account, membership with its remaining time, the usable coupon count, and the
 * entries to the account screens. It needs a login (MainTab.ME), and refreshes from the server
 * each time it becomes the visible tab.
 */
class MeFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView. The binding getter throws outside that
     * window.
     */
    private var _binding: FragmentMeBinding? = null
    private val binding: FragmentMeBinding get() = _binding!!

    /** Last known membership; the saved user is the fallback until serve-account-region answers. */
    private var serviceFlag: String? = null
    /**
     * Stays null until a membership response comes in. A 501 failure leaves it unchanged.
     */
    private var serverDeadline: String? = null
    /**
     * null hides the coupon count. It is set only by a successful coupon request.
     */
    private var couponCount: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        _binding = FragmentMeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Does nothing when the host is not MainActivity.
        binding.meMembershipCard.setOnClickListener { (activity as? MainActivity)?.switchBuyFragment() }
        binding.meAccount.setOnClickListener { open(MyAccountActivity::class.java) }
        // Opened from here a coupon is not picked for an order, so taps offer "use now".
        binding.meCoupon.setOnClickListener {
            startActivity(Intent(requireContext(), CouponActivity::class.java).putExtra("isClickItem", false))
        }
        binding.meOrders.setOnClickListener { open(HistoryOrderActivity::class.java) }
        binding.meDevices.setOnClickListener { open(UnBindActivity::class.java) }
        binding.meMessages.setOnClickListener { open(MyMessageActivity::class.java) }
        binding.meLanguage.setOnClickListener { open(LanguageActivity::class.java) }
        binding.meInvitation.setOnClickListener { open(ReferrerCodeActivity::class.java) }
        binding.meAbout.setOnClickListener { open(AboutActivity::class.java) }
        binding.meLogout.setOnClickListener {
            childFragmentManager.confirmHandle(
                content = getString(R.string.logout_confirmation),
                title = getString(R.string.logout),
            ) { logout() }
        }
        // The first draw uses whatever the fields hold. The server data comes later through
        // refresh.
        render()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The view may not exist yet when the hint arrives, so a refresh without a view is
        // skipped. onResume covers the refresh once the view exists.
        if (isVisibleToUser && _binding != null) refresh()
    }

    override fun onResume() {
        super.onResume()
        // Coming back from a sub-screen (orders, coupons, password) refreshes the visible tab.
        if (userVisibleHint) refresh()
    }

    override fun onDestroyView() {
        // render and the request callbacks check this null and stop, instead of touching a
        // destroyed view.
        _binding = null
        super.onDestroyView()
    }

    private fun open(screen: Class<*>) {
        startActivity(Intent(requireContext(), screen))
    }

    private fun refresh() {
        // The saved user's flag is drawn straight away, so the card is right before the request
        // returns.
        serviceFlag = UserModel.userInfo.serviceFlag
        render()
        // When logged out, the screen is drawn but no request is made.
        if (!UserModel.isLogin()) return
        loadMembership()
        loadCoupons()
    }

    private fun loadMembership() {
        NetUtil.getVpnMessage(object : HttpCallBack<BaseResponse<VpnConnMessage>> {
            override fun onResponse(response: BaseResponse<VpnConnMessage>) {
                // A response without data leaves every field and the display as they were.
                val data = response.data ?: return
                UserModel.saveVpnInfo(data)
                val user = data.serveAccountDTO?.userDTO
                // A missing account or user clears the flag and the deadline, which render then
                // shows as not premium.
                serviceFlag = user?.serviceFlag
                serverDeadline = user?.deadline
                render()
            }

            override fun onFailure(code: Int, message: String?) {
                // HTTP 501 is the server's answer for an expired membership; other failures keep
                // the last known state.
                if (code == 501) {
                    serviceFlag = "0"
                    render()
                }
            }
        })
    }

    private fun loadCoupons() {
        NetUtil.getCoupons(object : HttpCallBack<BaseResponse<ArrayList<Coupon>>> {
            override fun onResponse(response: BaseResponse<ArrayList<Coupon>>) {
                // One clock reading for the whole list, so every coupon is judged against the same
                // instant.
                val now = System.currentTimeMillis()
                // Counted with the coupon screen's rules: not used and not past its due time.
                couponCount = response.data.orEmpty().count { coupon ->
                    CommerceDisplayPolicy.couponState(
                        usedFlag = coupon.couponDTO?.used_flag,
                        dueAt = dueMillis(coupon.couponDTO?.dueTime),
                        now = now,
                        orderMinor = null,
                        thresholdMinor = 0L,
                        discountMinor = 0L,
                        selected = false,
                    ) == CouponDisplayState.AVAILABLE
                }
                // Replaces the count even when it is 0, which still shows as a number rather than
                // hidden.
                render()
            }

            // On failure couponCount keeps its last value, or null, which keeps the count hidden.
            override fun onFailure(code: Int, message: String?) = Unit
        })
    }

    /** An unparsable due time counts as already past, as in CouponActivity. */
    private fun dueMillis(dueTime: String?): Long =
        runCatching { DateUtils.sdf.parse(dueTime.orEmpty())?.time }.getOrNull() ?: 0L

    private fun render() {
        // Request callbacks can arrive after onDestroyView, so a missing view ends the draw here.
        val binding = _binding ?: return
        val loggedIn = UserModel.isLogin()
        val account = Task.engine().account
        binding.meEmail.text = when (MeDisplayPolicy.accountState(loggedIn, account)) {
            MeAccountState.LOGIN_REQUIRED -> getString(R.string.home_membership_sign_in)
            MeAccountState.ACCOUNT_UNAVAILABLE -> getString(R.string.me_email_unavailable)
            MeAccountState.ACCOUNT -> account
        }

        // Requiring a login keeps a stale serviceFlag from showing premium after logout.
        val premium = loggedIn && MeDisplayPolicy.isPremium(serviceFlag)
        binding.meMembershipTitle.setText(if (premium) R.string.me_premium_member else R.string.me_free_member)
        binding.meMembershipDescription.setText(
            if (premium) R.string.me_premium_description else R.string.me_free_description,
        )

        // When logged out the deadline is "", so the date line and the remaining card are both
        // hidden.
        val deadline = if (loggedIn) MeDisplayPolicy.deadline(serviceFlag, serverDeadline) else ""
        binding.meDeadline.text = OrderDateFormatter.formatServerDateTime(deadline, TimeZone.getDefault(), deadline)
        binding.meDeadline.isVisible = deadline.isNotEmpty()

        // Free users never see a countdown: deadline() is empty for them.
        val deadlineMillis = OrderDateFormatter.parseServerMillis(deadline)
        val now = System.currentTimeMillis()
        // null hides the whole remaining-time card.
        val remainingDays = MeDisplayPolicy.remainingDays(deadlineMillis, now)
        binding.meRemainingCard.isVisible = remainingDays != null
        if (remainingDays != null) {
            binding.meRemainingTitle.setText(R.string.me_vip_remaining_time)
            // The under-one-day text takes priority; only when it is null is the day count used,
            // in plural form.
            binding.meRemainingValue.text = MeDisplayPolicy.remainingUnderOneDay(deadlineMillis, now)
                ?: resources.getQuantityString(R.plurals.me_remaining_days, remainingDays, remainingDays)
        }

        // The login check hides a cached count once the user is logged out.
        val coupons = if (loggedIn) couponCount else null
        binding.meCouponCount.isVisible = coupons != null
        if (coupons != null) {
            binding.meCouponCount.text = resources.getQuantityString(R.plurals.me_coupon_pieces, coupons, coupons)
        }
    }

    /**
     * Stops a running or starting VPN, clears the login, and takes Main back to the HOME tab.
     */
    private fun logout() {
        (activity as? MainActivity)?.requestStopConnection()
        // Login is cleared after the stop request, so the VPN stop is sent while the session still
        // exists.
        UserModel.exitLogin()
        // Resetting these fields keeps the previous user's membership and count from showing after
        // the next login.
        serviceFlag = null
        serverDeadline = null
        couponCount = null
        render()
        // CLEAR_TOP with SINGLE_TOP reuses the existing MainActivity and sends it this intent,
        // instead of stacking a new instance.
        startActivity(
            Intent(requireContext(), MainActivity::class.java)
                .putExtra(LoginActivity.EXTRA_DESTINATION, AuthDestination.HOME.name)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP),
        )
    }
}
