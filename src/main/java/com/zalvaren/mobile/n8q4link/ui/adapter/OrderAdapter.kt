/*
 * Binds purchase history rows: convert gathers the billing and package fields of a HistoryOrder,
 * and OrderDisplayPolicy.map turns them into an OrderDetailUi. The adapter then writes its order
 * number, date and two amounts into the item views. Dates and prices both use the locale read from
 * the current resource configuration, and dates also use the device's default time zone.
 */
package com.zalvaren.mobile.n8q4link.ui.adapter

import android.content.res.Configuration
import android.os.Build
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.bean.responseBean.HistoryOrder
import com.zalvaren.mobile.n8q4link.ui.order.OrderDateFormatter
import com.zalvaren.mobile.n8q4link.ui.order.OrderDetailUi
import com.zalvaren.mobile.n8q4link.ui.order.OrderDisplayPolicy
import com.zalvaren.mobile.n8q4link.ui.packageinfo.UsdPriceFormatter
import java.util.Locale
import java.util.TimeZone

class OrderAdapter : BaseQuickAdapter<HistoryOrder, BaseViewHolder>(R.layout.item_order) {

    override fun convert(holder: BaseViewHolder, item: HistoryOrder) {
        // A row without billingDTO returns here before any text is set.
        val billing = item.billingDTO ?: return
        val pricePackage = item.pricePackageDTO
        val display: OrderDetailUi = OrderDisplayPolicy.map(
            billId = billing.id,
            tradeNo = billing.tradeNo,
            originalPrice = pricePackage?.origPrice,
            totalPrices = billing.totalPrices,
            createdTime = billing.createdTime,
            payChannel = billing.payChannel,
            status = billing.status,
        )

        holder.setText(
            R.id.tv_order_num,
            context.getString(R.string.order_number_format, display.orderNumber),
        )
        holder.setText(
            R.id.tv_date,
            OrderDateFormatter.format(
                display.createdTime,
                currentLocale(),
                TimeZone.getDefault(),
                context.getString(R.string.order_value_unavailable),
            ),
        )
        holder.setText(R.id.tv_name, pricePackage?.name ?: "")
        // Both the original price and the billed total arrive in minor units, so each goes through
        // UsdPriceFormatter rather than being shown directly.
        holder.setText(R.id.tv_total_price, formatPrice(display.originalAmountMinor))
        holder.setText(R.id.tv_pay_price, formatPrice(display.amountMinor))
    }

    private fun formatPrice(minorUnits: Number): String {
        return UsdPriceFormatter.format(minorUnits, currentLocale())
    }

    /**
     * Configuration.locale is deprecated, hence the suppression. From API 24 the first entry of
     * the locale list is used, and older versions fall back to the single locale field.
     */
    @Suppress("DEPRECATION")
    private fun currentLocale(): Locale {
        val configuration: Configuration = context.resources.configuration
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.locales[0]
        } else {
            configuration.locale
        }
    }
}
