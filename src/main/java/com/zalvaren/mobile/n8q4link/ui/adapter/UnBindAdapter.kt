/*
 * Lists bound devices with each one's name and creation time. The unbind button is offered only
 * where AuxiliaryPagePolicy allows it for that device compared with OkhttpUtil.deviceID.
 */
package com.zalvaren.mobile.n8q4link.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.bean.responseBean.GetDevice
import com.zalvaren.mobile.n8q4link.net.OkhttpUtil
import com.zalvaren.mobile.n8q4link.ui.auxiliary.AuxiliaryPagePolicy

class UnBindAdapter : BaseQuickAdapter<GetDevice, BaseViewHolder>(R.layout.unbind_item) {
    init {
        // Registering the unbind view routes its taps to the adapter's child-click listener.
        addChildClickViewIds(R.id.unbind)
    }

    override fun convert(holder: BaseViewHolder, item: GetDevice) {
        val canUnbind = AuxiliaryPagePolicy.canUnbind(item.deviceId, OkhttpUtil.deviceID)
        // A null deviceName and a blank one both fall back to device_unknown.
        holder.setText(R.id.device_name, item.deviceName?.ifBlank { context.getString(R.string.device_unknown) } ?: context.getString(R.string.device_unknown))
        holder.setText(R.id.device_time, item.createdTime ?: "")
        holder.setGone(R.id.unbind, !canUnbind)
        holder.setGone(R.id.current_device, true)
    }
}
