/*
 * Looks up a plan card's text views once per holder and forwards row clicks to the adapter's
 * listener by position.
 */
package com.zalvaren.mobile.n8q4link.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvaren.mobile.n8q4link.R

class BuyAdapterMyHolder(itemView: View, buyAdapter: BuyAdapter) : RecyclerView.ViewHolder(itemView) {

    var cardType: TextView = itemView.findViewById(R.id.card_type)
    var cardMoney: TextView = itemView.findViewById(R.id.card_money)
    var totalToday: TextView = itemView.findViewById(R.id.total_today)
    var dailyPrice: TextView = itemView.findViewById(R.id.daily_price)
    var regularPrice: TextView = itemView.findViewById(R.id.regular_price)
    var money: TextView = itemView.findViewById(R.id.money)
    var hitTag: TextView = itemView.findViewById(R.id.hit_tag)

    /**
     * Position and listener are read at click time, so a listener set after the holder was created
     * is still used, and a click on a row with no adapter position is dropped.
     */
    init {
        itemView.setOnClickListener {
            val position = bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                buyAdapter.onReclerViewClickListener?.onClick(position)
            }
        }
    }
}
