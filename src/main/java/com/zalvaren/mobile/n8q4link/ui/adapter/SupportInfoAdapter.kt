/*
 * Shows a list of plain strings, one TextView row each; submit replaces the whole list and
 * refreshes every row.
 */
package com.zalvaren.mobile.n8q4link.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvaren.mobile.n8q4link.R

class SupportInfoAdapter : RecyclerView.Adapter<SupportInfoAdapter.Holder>() {
    private val items = mutableListOf<String>()

    fun submit(values: List<String>) {
        // Clearing and copying keeps items owned by the adapter, so later changes to the caller's
        // list do not reach the rows.
        items.clear()
        items.addAll(values)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // The item_support_info layout root must be a TextView, or this cast throws.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_support_info, parent, false) as TextView
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = items[position]
    }

    override fun getItemCount(): Int = items.size

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)
}
