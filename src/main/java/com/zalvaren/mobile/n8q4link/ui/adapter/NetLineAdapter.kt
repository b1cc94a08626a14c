/*
 * Shows network lines as expandable rows: each AllLine row binds its switchLine's flag or generic
 * icon and service texts. While a row is expanded, it also nests a LineChildAdapter listing
 * switchLineList. changeExpand flips a row's isExpand and rebinds it through convert, which then
 * builds or hides the nested list. A tap on a nested child passes that child's SwitchLine to
 * onLineSelected, and selectLineId is handed to every child adapter.
 */
package com.zalvaren.mobile.n8q4link.ui.adapter

import android.view.View
import androidx.databinding.ObservableField
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.bean.responseBean.AllLine
import com.zalvaren.mobile.n8q4link.bean.responseBean.SwitchLine
import com.zalvaren.mobile.n8q4link.databinding.ItemNetLineBinding
import com.zalvaren.mobile.n8q4link.ui.line.LineCountryMapper
import com.zalvaren.mobile.n8q4link.ui.line.drawableRes

class NetLineAdapter(
    private val selectLineId: ObservableField<String>,
    private val onLineSelected: (SwitchLine) -> Unit,
) : BaseQuickAdapter<AllLine, BaseDataBindingHolder<ItemNetLineBinding>>(R.layout.item_net_line) {

    /**
     * Position must be a valid index into data. The flag is stored on the item itself, so it
     * survives rebinding and recycling.
     */
    fun changeExpand(position: Int) {
        data[position].isExpand = !data[position].isExpand
        notifyItemChanged(position)
    }

    override fun convert(holder: BaseDataBindingHolder<ItemNetLineBinding>, item: AllLine) {

        holder.dataBinding?.apply {
            val expand = item.isExpand

            val line = item.switchLine

            ivArrow.isSelected = expand

            // The flag is set first and replaced below for generic lines, so the later call wins.
            countryIcon.setImageResource(LineCountryMapper.flag(line.country).drawableRes())
            // Lines whose id starts with "9" use the generic line icon instead of a country flag
            if (item.switchLine.id.startsWith("9")) {
                countryIcon.setImageResource(R.drawable.icon_line)
            }

            textView23.text = line.serviceType ?: ""
            textView26.text = line.serviceDesc ?: ""

            recyclerView.visibility = if (expand) View.VISIBLE else View.GONE

            if (expand) {
                val adapter = LineChildAdapter(selectLineId)
                adapter.setNewInstance(item.switchLineList)
                adapter.setOnItemClickListener { _, _, position ->
                    val bean = item.switchLineList[position]
                    onLineSelected(bean)
                }
                recyclerView.adapter = adapter
            }
            executePendingBindings()
        }
    }
}
