/*
 * Shows a read-only summary of one order built entirely from intent extras, which newIntent writes
 * and initView reads back under the same private keys. Amount and time go through shared
 * formatters with the device locale. Channel and status names are mapped to string resources, with
 * a fallback text for unknown or missing values. Nothing is loaded in initData.
 */
package com.zalvaren.mobile.n8q4link.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.databinding.ActivityOrderDetailBinding
import com.zalvaren.mobile.n8q4link.ui.order.OrderDateFormatter
import com.zalvaren.mobile.n8q4link.ui.order.OrderDetailUi
import com.zalvaren.mobile.n8q4link.ui.packageinfo.UsdPriceFormatter
import java.util.Locale
import java.util.TimeZone

class OrderDetailActivity : BaseActivity<ActivityOrderDetailBinding>() {
    override fun getLayout(): Int = R.layout.activity_order_detail

    override fun initView() {
        binding.titleBar.commTitle.setText(R.string.order_details)
        // A missing amount extra reads as 0.0 and is formatted as that amount, not as the
        // unavailable text.
        binding.orderAmount.text = UsdPriceFormatter.format(intent.getDoubleExtra(EXTRA_AMOUNT, 0.0), currentLocale())
        // A null or blank number shows the unavailable text.
        binding.orderNumber.text = intent.getStringExtra(EXTRA_NUMBER).orEmpty()
            .ifBlank { getString(R.string.order_value_unavailable) }
        binding.orderTime.text = OrderDateFormatter.format(
            intent.getStringExtra(EXTRA_TIME),
            currentLocale(),
            TimeZone.getDefault(),
            getString(R.string.order_value_unavailable),
        )
        // Unknown or missing channel names fall back to the generic "other" text.
        binding.paymentChannel.setText(
            when (intent.getStringExtra(EXTRA_CHANNEL)) {
                "WECHAT" -> R.string.app_order_pay_wechat_pay
                "ALIPAY" -> R.string.app_order_pay_ali_pay
                else -> R.string.payment_channel_other
            },
        )
        // The bucket extra is null when order.bucket was null, which falls to the unavailable
        // text.
        binding.orderStatus.setText(
            when (intent.getStringExtra(EXTRA_BUCKET)) {
                "PAID" -> R.string.order_paid
                "CANCELLED" -> R.string.order_cancelled
                "UNPAID" -> R.string.order_unpaid
                else -> R.string.order_value_unavailable
            },
        )
    }

    override fun initData() = Unit

    @Suppress("DEPRECATION")
    private fun currentLocale(): Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        resources.configuration.locales[0]
    } else {
        resources.configuration.locale
    }

    companion object {
        private const val EXTRA_NUMBER = "order_number"
        private const val EXTRA_AMOUNT = "order_amount"
        private const val EXTRA_TIME = "order_time"
        private const val EXTRA_CHANNEL = "payment_channel"
        private const val EXTRA_BUCKET = "order_bucket"

        /**
         * Returns null for a blank order number, so callers get no intent to start. Channel and
         * bucket are stored by enum name, and initView matches them as literal strings, so
         * renaming those enum constants would make the screen show the fallback texts.
         */
        fun newIntent(context: Context, order: OrderDetailUi): Intent? {
            if (order.orderNumber.isBlank()) return null
            return Intent(context, OrderDetailActivity::class.java).apply {
                putExtra(EXTRA_NUMBER, order.orderNumber)
                putExtra(EXTRA_AMOUNT, order.amountMinor)
                putExtra(EXTRA_TIME, order.createdTime)
                putExtra(EXTRA_CHANNEL, order.channel.name)
                putExtra(EXTRA_BUCKET, order.bucket?.name)
            }
        }
    }
}
