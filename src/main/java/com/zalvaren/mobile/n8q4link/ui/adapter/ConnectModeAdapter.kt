/*
 * Lists connection modes with an icon, title and description, marking the one row whose position
 * equals selectPosition.
 */
package com.zalvaren.mobile.n8q4link.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.bean.ConnectModeBean

class ConnectModeAdapter : BaseQuickAdapter<ConnectModeBean, BaseViewHolder>(R.layout.item_connect_mode) {

    /**
     * The value -1 means nothing is selected. Setting it redraws only the old and new rows, and
     * convert then marks the new one.
     */
    var selectPosition: Int = -1
        set(value) {
            val oldPosition = field
            field = value
            notifyItemChanged(oldPosition)
            notifyItemChanged(field)
        }


    override fun convert(holder: BaseViewHolder, item: ConnectModeBean) {
        holder.setImageResource(R.id.imageView9,item.icon)
        holder.setText(R.id.textView24,item.title)
        holder.setText(R.id.textView25,item.desc)
        // Selection is tracked by position, not by item, so inserting or removing rows does not
        // move selectPosition with its item.
        holder.getView<View>(R.id.imageView18).isSelected = holder.bindingAdapterPosition == selectPosition
    }
}
