/*
 * Renders a list of UseBean entries as two row kinds: title rows, and URL rows with a name and an
 * image. getItemViewType maps each bean's viewType to ITEM_TITLE or ITEM_URL, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder casts the holder back by the
 * same type. Taps on URL rows reach onReclerViewClickListener through the holder, which reads it
 * at click time.
 */
package com.zalvaren.mobile.n8q4link.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.bean.UseBean
import com.zalvaren.mobile.n8q4link.inter.OnReclerViewClickListener
import com.zalvaren.mobile.n8q4link.utils.StringUtils

class UseAdapter(var list:List<UseBean>) :RecyclerView.Adapter< RecyclerView.ViewHolder>() {
    var onReclerViewClickListener: OnReclerViewClickListener? = null
    fun setOnReclerViewClickListener1(onReclerViewClickListener: OnReclerViewClickListener) {
        this.onReclerViewClickListener = onReclerViewClickListener
    }
    var ITEM_TITLE:Int = 0
        private set
    val ITEM_URL:Int = 1

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ITEM_TITLE){
            val inflate = LayoutInflater.from(viewGroup.context).inflate(R.layout.used_item_title, viewGroup, false)
            return UseAdapterItem_Title_Holder(inflate)
        }else{
            val inflate = LayoutInflater.from(viewGroup.context).inflate(R.layout.used_item_url, viewGroup, false)
            // The adapter is passed in so the holder can reach the current click listener.
            return UseAdapterItem_Title_Url(inflate,this)
        }

    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == ITEM_TITLE){
            (viewHolder as UseAdapterItem_Title_Holder).title.text = StringUtils.isEmpty(list[position].name)
        }else {
            val urlHolder = viewHolder as UseAdapterItem_Title_Url
            urlHolder.name.text = StringUtils.isEmpty(list[position].name)
            urlHolder.image.setImageResource(list[position].res)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only a viewType equal to 0 yields a title row; every other value, for example 5, is
        // treated as a URL row.
        if (list[position].viewType == ITEM_TITLE){
            return ITEM_TITLE
        }else{
            return ITEM_URL
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
