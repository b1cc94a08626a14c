/*
 * Binds one coupon card per Coupon row: the discount value, name, description, minimum order and
 * expiry text come from the coupon's package and DTO. A display state from CommerceDisplayPolicy
 * then sets the card's height, selection, enabled flags, expired stamp and action label. configure
 * stores the order price and the selected coupon id that every row's state is computed against, so
 * it must be called whenever either changes. It then redraws the whole list.
 */
package com.zalvaren.mobile.n8q4link.ui.adapter

import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.bean.responseBean.Coupon
import com.zalvaren.mobile.n8q4link.ui.commerce.CommerceDateFormatter
import com.zalvaren.mobile.n8q4link.ui.commerce.CommerceDisplayPolicy
import com.zalvaren.mobile.n8q4link.ui.commerce.CommercePercentageFormatter
import com.zalvaren.mobile.n8q4link.ui.commerce.CouponDisplayState
import com.zalvaren.mobile.n8q4link.ui.packageinfo.UsdPriceFormatter
import com.zalvaren.mobile.n8q4link.utils.DateUtils

import java.text.ParseException
import java.util.Locale

class CouponAdapter : BaseQuickAdapter<Coupon, BaseViewHolder>(R.layout.item_coupon) {

    /**
     * Null until configure is called, and passed to the state policy as it is.
     */
    private var orderPrice: Long? = null
    private var selectedCouponId: String? = null

    fun configure(orderPrice: Long?, selectedCouponId: String?) {
        this.orderPrice = orderPrice
        this.selectedCouponId = selectedCouponId
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: Coupon) {
        // Rows that lack either the DTO or the package are not bound at all.
        val dto = item.couponDTO ?: return
        val pkg = item.couponPackageBean ?: return
        val condition = formatPrice(pkg.conditionPrice)
        // Only type "1" takes the percentage formatting path; any other type value is shown as a
        // fixed amount.
        val percentage = pkg.type == "1"
        val locale = currentLocale()
        val valueText =
            if (percentage) {
                CommercePercentageFormatter.formatOff(pkg.discountValue, locale, context.getString(R.string.coupon_off))
            } else {
                context.getString(R.string.coupon_amount_off, formatPrice(pkg.discountValue))
            }
        holder.setText(R.id.tv_money, valueText)
        // A null or blank name falls back to a generic label, picked by the same percentage flag.
        holder.setText(
            R.id.tv_type,
            dto.name?.takeIf { it.isNotBlank() } ?: context.getString(
                if (percentage) R.string.coupon_percentage_type else R.string.coupon_amount_type,
            ),
        )
        val details = pkg.description?.takeIf { it.isNotBlank() }
        holder.setText(R.id.coupon_description, details.orEmpty())
        // The description view is removed from the layout when there is no non-blank text, so it
        // takes no space.
        holder.getView<TextView>(R.id.coupon_description).visibility = if (details == null) View.GONE else View.VISIBLE
        // A condition price of zero or below shows the any-order text instead of a minimum.
        holder.setText(
            R.id.coupon_limit_row,
            if (pkg.conditionPrice > 0) context.getString(R.string.coupon_minimum_order, condition)
            else context.getString(R.string.coupon_any_order),
        )
        holder.setText(
            R.id.coupon_time_row,
            context.getString(R.string.coupon_valid_until, CommerceDateFormatter.format(dto.dueTime, locale)),
        )
        // Only type "2" passes its discount value as the cap; other types pass 0.
        val cap: Number = if (pkg.type == "2") pkg.discountValue else 0f
        // The state depends on the current time, so the same coupon can change state between two
        // binds.
        val state = CommerceDisplayPolicy.couponState(
            dto.used_flag,
            expiryMillis(dto.dueTime),
            System.currentTimeMillis(),
            orderPrice,
            pkg.conditionPrice,
            cap,
            dto.id == selectedCouponId,
        )
        // Used and expired coupons both hide the action button; only expired ones also get the
        // stamp and the alternative card height.
        val hidden = state == CouponDisplayState.USED || state == CouponDisplayState.EXPIRED
        val targetHeight = context.resources.getDimensionPixelSize(
            if (state == CouponDisplayState.EXPIRED) R.dimen.zalvaren_coupon_card_expired_height
            else R.dimen.dp_136,
        )
        // Layout params are reassigned only when the height really differs, because assigning them
        // requests a new layout pass on every bind.
        holder.itemView.layoutParams?.takeIf { it.height != targetHeight }?.let {
            it.height = targetHeight
            holder.itemView.layoutParams = it
        }
        holder.itemView.isSelected = state == CouponDisplayState.SELECTED
        // Recycled views get full opacity and a recomputed enabled flag, so they don't keep the
        // look of a previous coupon.
        holder.itemView.alpha = 1f
        holder.itemView.isEnabled = !hidden && state != CouponDisplayState.UNAVAILABLE
        holder.getView<View>(R.id.coupon_left_panel).setBackgroundResource(
            when (holder.bindingAdapterPosition.mod(4)) {
                0 -> R.drawable.zalvaren_coupon_left_orange
                1 -> R.drawable.zalvaren_coupon_left_panel
                2 -> R.drawable.zalvaren_coupon_left_purple
                else -> R.drawable.zalvaren_coupon_left_red
            },
        )
        holder.getView<ImageView>(R.id.coupon_ticket_icon).setColorFilter(Color.WHITE)
        val action = holder.getView<TextView>(R.id.coupon_action)
        val expired = holder.getView<TextView>(R.id.coupon_expired_stamp)
        action.visibility = if (hidden) View.GONE else View.VISIBLE
        expired.visibility = if (state == CouponDisplayState.EXPIRED) View.VISIBLE else View.GONE
        action.isEnabled = state != CouponDisplayState.UNAVAILABLE
        // Unavailable coupons keep the button visible, but dimmed to 45% and disabled.
        action.alpha = if (state == CouponDisplayState.UNAVAILABLE) .45f else 1f
        action.text =
            when (state) {
                CouponDisplayState.SELECTED -> context.getString(R.string.coupon_selected)
                CouponDisplayState.AVAILABLE -> context.getString(R.string.coupon_use_now)
                CouponDisplayState.UNAVAILABLE -> context.getString(R.string.coupon_unavailable_order)
                else -> ""
            }
    }

    /**
     * A null or unparseable due time yields 0 instead of an exception, and the policy receives
     * that 0 as the expiry.
     */
    private fun expiryMillis(value: String?): Long = try {
        DateUtils.sdf.parse(value.orEmpty())?.time ?: 0L
    } catch (_: ParseException) {
        0L
    }

    @Suppress("DEPRECATION")
    private fun currentLocale(): Locale {
        val configuration = context.resources.configuration
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) configuration.locales[0] else configuration.locale
    }

    /**
     * The locale is read on each call, so prices follow configuration changes.
     */
    private fun formatPrice(minorUnits: Number): String {
        val locale = currentLocale()
        return UsdPriceFormatter.format(minorUnits, locale)
    }
}
