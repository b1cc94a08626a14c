/*
 * Lists the devices bound to the account and lets the user unbind the others after confirming.
 * loadDevices fetches the list, and showDevices splits it into the current-device card and the
 * adapter rows. unbind calls the server and reloads the list on success. The isLoading flag guards
 * loadDevices against overlapping fetches, and it is cleared in both callbacks.
 */
package com.zalvaren.mobile.n8q4link.ui.activity

import androidx.core.view.isVisible
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.bean.responseBean.BaseResponse
import com.zalvaren.mobile.n8q4link.bean.responseBean.GetDevice
import com.zalvaren.mobile.n8q4link.databinding.ActivityUnBindBinding
import com.zalvaren.mobile.n8q4link.inter.HttpCallBack
import com.zalvaren.mobile.n8q4link.net.NetUtil
import com.zalvaren.mobile.n8q4link.net.OkhttpUtil
import com.zalvaren.mobile.n8q4link.ui.adapter.UnBindAdapter
import com.zalvaren.mobile.n8q4link.utils.Task
import com.zalvaren.mobile.n8q4link.utils.ToastUtils
import com.zalvaren.mobile.n8q4link.utils.confirmHandle
import com.zalvaren.mobile.n8q4link.utils.dp
import unnamed.EmptyView

/**
 * Handles device unbind.
 */
class UnBindActivity : BaseActivity<ActivityUnBindBinding>() {

    /**
     * Holds only the other devices. The current device is shown in its own card, so this list's
     * emptiness decides how load errors are shown.
     */
    private val adapter = UnBindAdapter()
    /**
     * Set before a fetch starts and cleared in both onResponse and onFailure, so a new fetch can
     * start after either outcome.
     */
    private var isLoading = false

    override fun getLayout() = R.layout.activity_un_bind

    override fun initView() {
        binding.titleBar.commTitle.setText(R.string.device_unbind_title)
        binding.recyclerView.adapter = adapter
        // The error text view doubles as a retry button, and isLoading keeps repeated taps from
        // starting parallel requests.
        binding.deviceError.setOnClickListener { loadDevices() }
        // Shows the empty placeholder when the list has no devices besides the current one.
        adapter.setEmptyView(EmptyView(this, 0, getString(R.string.devices_empty), 260.dp))
        // Stale positions are ignored through getOrNull. A blank or null name falls back to the
        // unknown-device label in the confirmation text.
        adapter.setOnItemChildClickListener { _, _, position ->
            val device = adapter.data.getOrNull(position) ?: return@setOnItemChildClickListener
            supportFragmentManager.confirmHandle(
                getString(
                    R.string.device_unbind_confirmation,
                    device.deviceName.orEmpty().ifBlank { getString(R.string.device_unknown) }
                )
            ) { unbind(device) }
        }
    }

    override fun initData() = loadDevices()

    private fun loadDevices() {
        if (isLoading) return
        isLoading = true
        showProgress()
        NetUtil.getBindDevice(object : HttpCallBack<BaseResponse<ArrayList<GetDevice>>> {
            override fun onResponse(bean: BaseResponse<ArrayList<GetDevice>>?) {
                isLoading = false
                dismissProgress()
                // Only the code "200" counts as success. A null body or any other code goes to the
                // error path with the server message, or an empty string.
                if (bean?.code == "200") {
                    binding.deviceError.isVisible = false
                    binding.recyclerView.isVisible = true
                    showDevices(bean.data.orEmpty())
                } else {
                    showLoadError(bean?.message.orEmpty())
                }
            }

            override fun onFailure(code: Int, msg: String?) {
                isLoading = false
                dismissProgress()
                showLoadError(msg.orEmpty())
            }
        })
    }

    private fun showDevices(devices: List<GetDevice>) {
        // The current device is the first entry whose deviceId equals OkhttpUtil.deviceID. The
        // card is hidden when there is no match.
        val currentDevice = devices.firstOrNull { it.deviceId == OkhttpUtil.deviceID }
        binding.currentDeviceCard.isVisible = currentDevice != null
        if (currentDevice != null) {
            binding.currentDeviceName.text =
                currentDevice.deviceName.orEmpty().ifBlank { getString(R.string.device_unknown) }
            // The account label and value are hidden together when the trimmed account is blank,
            // such as "  ".
            val accountInfo = Task.engine().account.trim()
            binding.currentAccountValue.text = accountInfo
            val hasAccount = accountInfo.isNotBlank()
            binding.currentAccountLabel.isVisible = hasAccount
            binding.currentAccountValue.isVisible = hasAccount
        }
        // Every entry with the current device's id is left out. For example, ids [A, B, C] with
        // current B show rows A and C.
        adapter.setNewInstance(ArrayList(devices.filter { it.deviceId != currentDevice?.deviceId }))
    }

    private fun showLoadError(message: String) {
        val text = getString(R.string.devices_load_failed, message)
        // With no rows on screen, the error replaces the list inline. If rows are present they
        // stay visible, and the error is only toasted.
        if (adapter.data.isEmpty()) {
            binding.recyclerView.isVisible = false
            binding.deviceError.text = text
            binding.deviceError.isVisible = true
        } else {
            ToastUtils.show(text)
        }
    }

    private fun unbind(device: GetDevice) {
        showProgress()
        NetUtil.unbindDevice(device.deviceId, object : HttpCallBack<BaseResponse<Any>> {
            override fun onResponse(bean: BaseResponse<Any>) {
                dismissProgress()
                if (bean.code == "200") {
                    ToastUtils.show(getString(R.string.device_unbind_success))
                    // The list is reloaded from the server rather than removing the row locally.
                    loadDevices()
                } else {
                    ToastUtils.show(bean.message)
                }
            }

            override fun onFailure(code: Int, msg: String) {
                dismissProgress()
                ToastUtils.show(getString(R.string.device_unbind_failed, msg))
            }
        })
    }
}
