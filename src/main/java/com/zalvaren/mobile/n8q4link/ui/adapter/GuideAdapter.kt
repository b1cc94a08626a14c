/*
 * Shows the fixed onboarding pages from GuideOnboarding, one illustration, title and body per row.
 */
package com.zalvaren.mobile.n8q4link.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvaren.mobile.n8q4link.R

class GuideAdapter : BaseQuickAdapter<GuideOnboarding.Page, BaseViewHolder>(R.layout.item_guide) {

    init {
        // The pages are copied into a new ArrayList, so the adapter owns a mutable list and never
        // changes the shared page list.
        setNewInstance(ArrayList(GuideOnboarding.pages))
    }

    override fun convert(holder: BaseViewHolder, item: GuideOnboarding.Page) {
        holder.setImageResource(R.id.guideImage, item.illustration)
        holder.setText(R.id.guideTitle, context.getString(item.title))
        holder.setText(R.id.guideBody, context.getString(item.body))
    }
}
