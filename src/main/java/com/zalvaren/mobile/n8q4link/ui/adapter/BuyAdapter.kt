/*
 * Binds each purchase plan in buyRegionList to a card row showing its discounted total, per-day
 * prices and an optional tag. onCreateViewHolder stores the parent's context, which
 * onBindViewHolder then uses for strings, locale and colors, and the holder reports clicks back
 * through onReclerViewClickListener. Prices are formatted by UsdPriceFormatter in the device's
 * current locale.
 */
package com.zalvaren.mobile.n8q4link.ui.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.bean.responseBean.BuyRegionBean
import com.zalvaren.mobile.n8q4link.inter.OnReclerViewClickListener
import com.zalvaren.mobile.n8q4link.ui.packageinfo.UsdPriceFormatter
import java.util.Locale

class BuyAdapter(var buyRegionList: ArrayList<BuyRegionBean>) : RecyclerView.Adapter<BuyAdapterMyHolder>() {

    /**
     * Set in each onCreateViewHolder; RecyclerView creates a holder before binding it, so this is
     * initialised before onBindViewHolder reads it.
     */
    lateinit var context: Context
    var onReclerViewClickListener: OnReclerViewClickListener? = null

    fun setOnReclerViewClickListener1( onReclerViewClickListener: OnReclerViewClickListener ) {
        this.onReclerViewClickListener = onReclerViewClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BuyAdapterMyHolder {
        context = parent.context
        val inflate = LayoutInflater.from(context).inflate(R.layout.buy_item, parent, false)
        return BuyAdapterMyHolder(inflate,this)
    }

    override fun onBindViewHolder(holder: BuyAdapterMyHolder, position: Int) {
       val buyRegionBean = buyRegionList[position]
        // Selection comes from the bean, so whoever toggles isSelect must notify the adapter for
        // the row to redraw.
        holder.itemView.isSelected = buyRegionBean.isSelect
        val configuration = context.resources.configuration
        // API 24 and later keep a locale list whose first entry is the primary one, while older
        // versions expose a single locale.
        val locale: Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.locales.get(0)
        } else {
            @Suppress("DEPRECATION")
            configuration.locale
        }
        holder.cardMoney.text = UsdPriceFormatter.format(buyRegionBean.discountPrice, locale)
        holder.totalToday.setText(R.string.package_total_today)
        // The formatter derives each per-day value from a price and the plan's time, once for the
        // discounted and once for the original price.
        val perDay = UsdPriceFormatter.formatPerDay(
            buyRegionBean.discountPrice,
            buyRegionBean.time,
            locale
        )
        val regularPerDay = UsdPriceFormatter.formatPerDay(
            buyRegionBean.origPrice,
            buyRegionBean.time,
            locale
        )
        holder.dailyPrice.text = context.getString(R.string.package_now_only_per_day, perDay)
        holder.regularPrice.text = SpannableString(
            context.getString(R.string.package_regular_per_day, regularPerDay),
        ).apply {
            // Only the price inside the sentence is struck through: if the text were "Regular 0.50
            // per day" with regularPerDay "0.50", start is 8 and the span covers 8 to 12; if the
            // price does not appear, no span is added.
            val start = indexOf(regularPerDay)
            if (start >= 0) {
                setSpan(StrikethroughSpan(), start, start + regularPerDay.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        holder.money.text = buyRegionBean.description
        holder.cardType.text = buyRegionBean.name
        // Both branches set visibility because rows are recycled, and a tag shown earlier would
        // otherwise stay on a row without one.
        if (TextUtils.isEmpty(buyRegionBean.tag)) {
            holder.hitTag.visibility = View.GONE
        } else {
            holder.hitTag.visibility = View.VISIBLE
            holder.hitTag.text = buyRegionBean.tag
            // The first row's tag gets the pink ribbon and every other row's tag the orange one.
            val colorRes =
                if (position == 0) R.color.zalvaren_package_ribbon_pink else R.color.zalvaren_package_ribbon_orange
            holder.hitTag.backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
        }
    }

    override fun getItemCount(): Int = buyRegionList.size
}
