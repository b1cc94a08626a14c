/*
 * Lists messages with a collapsible body: each row shows a title, a date and up to three lines of
 * content, and its action toggles the full text. Expansion is tracked by key in expandedIds rather
 * than on the views, so it survives view recycling. submit replaces the list and drops the keys of
 * messages that are gone.
 */
package com.zalvaren.mobile.n8q4link.ui.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.ui.auxiliary.AuxiliaryMessage
import com.zalvaren.mobile.n8q4link.ui.auxiliary.AuxiliaryPagePolicy

class MyMessageAdapter : RecyclerView.Adapter<MyMessageAdapter.Holder>() {
    private val items = mutableListOf<AuxiliaryMessage>()
    private val expandedIds = mutableSetOf<String>()

    fun submit(values: List<AuxiliaryMessage>) {
        items.clear()
        items.addAll(values)
        // Only expansion keys that are still among the new message ids are kept.
        expandedIds.retainAll(values.mapTo(mutableSetOf()) { it.id })
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(
            LayoutInflater.from(parent.context).inflate(R.layout.my_message_item, parent, false),
        )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.title.ifBlank { holder.itemView.context.getString(R.string.system_notice) }
        holder.content.text = item.content
        holder.time.text = AuxiliaryPagePolicy.messageDate(item.createdTime)
        // A blank id falls back to a position:time key. Such keys never match a submitted id, so
        // submit clears their expansion every time.
        val key = item.id.ifBlank { "$position:${item.createdTime}" }
        val expanded = key in expandedIds
        holder.content.maxLines = if (expanded) Int.MAX_VALUE else 3
        holder.content.ellipsize = if (expanded) null else TextUtils.TruncateAt.END
        holder.action.setText(if (expanded) R.string.collapse_system_notice else R.string.view_system_notice)
        holder.action.setOnClickListener {
            // add returns false when the key is already present, which turns the click into a
            // collapse.
            if (!expandedIds.add(key)) expandedIds.remove(key)
            // The adapter position is read at click time, because the position from binding may be
            // stale, and clicks on a row that is being removed are ignored.
            holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let(::notifyItemChanged)
        }
    }

    override fun getItemCount(): Int = items.size

    class Holder(parent: View) : RecyclerView.ViewHolder(parent) {
        val title: TextView = parent.findViewById(R.id.message_type)
        val content: TextView = parent.findViewById(R.id.message)
        val time: TextView = parent.findViewById(R.id.time)
        val action: TextView = parent.findViewById(R.id.message_action)
    }
}
