/*
 * Holds the name and image views of UseAdapter's URL rows and forwards row taps to that adapter's
 * click listener.
 */
package com.zalvaren.mobile.n8q4link.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvaren.mobile.n8q4link.R

class UseAdapterItem_Title_Url(var itemView: View, var useAdapter: UseAdapter) : RecyclerView.ViewHolder(itemView) {
    var name: TextView
    var image: ImageView

    init {
        image = itemView.findViewById<View>(R.id.image) as ImageView
        name = this.itemView.findViewById<View>(R.id.name) as TextView
        // The listener is read on each tap, so one set after binding still applies. With none set,
        // the tap is ignored.
        this.itemView.setOnClickListener { v: View ->
            if (useAdapter.onReclerViewClickListener != null) {
                useAdapter.onReclerViewClickListener?.onClick(absoluteAdapterPosition)
            }
        }
    }
}
