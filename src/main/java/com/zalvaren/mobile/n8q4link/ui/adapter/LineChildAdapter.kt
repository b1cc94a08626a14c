/*
 * Binds one switchable line per row through data binding, handing each row its line id and the
 * shared selected-line field.
 */
package com.zalvaren.mobile.n8q4link.ui.adapter

import androidx.databinding.ObservableField

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.bean.responseBean.SwitchLine
import com.zalvaren.mobile.n8q4link.databinding.ItemLineChildBinding

class LineChildAdapter(private val selectLineId: ObservableField<String>) :
    BaseQuickAdapter<SwitchLine, BaseDataBindingHolder<ItemLineChildBinding>>(R.layout.item_line_child) {
    override fun convert(holder: BaseDataBindingHolder<ItemLineChildBinding>, item: SwitchLine) {
        holder.dataBinding?.let {
            // Trimmed, non-empty country and location are joined with a dash, so " Japan " and
            // "Tokyo" give "Japan-Tokyo", and a blank location gives just "Japan".
            it.tvName.text = listOf(item.country, item.location)
                .mapNotNull { part -> part?.trim()?.takeIf { trimmed -> trimmed.isNotEmpty() } }
                .joinToString("-")
            it.setId(item.id)
            it.setSelectLineId(selectLineId)
            // Bindings are applied now rather than on the next frame, so a recycled row doesn't
            // briefly show the previous line.
            it.executePendingBindings()
        }
    }
}
