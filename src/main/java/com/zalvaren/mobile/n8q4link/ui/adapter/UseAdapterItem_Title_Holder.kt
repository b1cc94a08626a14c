/*
 * Holds the title TextView for UseAdapter's title rows; the comm_title view must be a TextView.
 */
package com.zalvaren.mobile.n8q4link.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvaren.mobile.n8q4link.R

class UseAdapterItem_Title_Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var title = itemView.findViewById<View>(R.id.comm_title) as TextView
}
