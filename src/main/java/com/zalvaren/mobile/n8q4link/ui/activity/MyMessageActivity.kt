/*
 * Shows the user's messages as a list, from one request through NetUtil.getDialog whose rows are
 * mapped to AuxiliaryMessage, passed through AuxiliaryPagePolicy.cleanMessages and handed to the
 * adapter. The isLoading flag stops a second request from starting while one is pending, and both
 * callbacks clear it and dismiss the progress indicator. Failures go to showError, which shows an
 * inline empty state with a retry button when the list is empty, or a toast when earlier results
 * are still on screen.
 */
package com.zalvaren.mobile.n8q4link.ui.activity

import android.view.View
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.bean.responseBean.BaseResponse
import com.zalvaren.mobile.n8q4link.bean.responseBean.Rolling
import com.zalvaren.mobile.n8q4link.databinding.ActivityMyMessageBinding
import com.zalvaren.mobile.n8q4link.inter.HttpCallBack
import com.zalvaren.mobile.n8q4link.net.NetUtil
import com.zalvaren.mobile.n8q4link.ui.adapter.MyMessageAdapter
import com.zalvaren.mobile.n8q4link.ui.auxiliary.AuxiliaryMessage
import com.zalvaren.mobile.n8q4link.ui.auxiliary.AuxiliaryPagePolicy
import com.zalvaren.mobile.n8q4link.utils.ToastUtils

class MyMessageActivity : BaseActivity<ActivityMyMessageBinding>() {

    private val adapter = MyMessageAdapter()
    /**
     * Stays true until onResponse or onFailure runs, so retry taps made in between do nothing.
     */
    private var isLoading = false

    override fun getLayout(): Int = R.layout.activity_my_message

    override fun initView() {
        binding.titleBar.commTitle.setText(R.string.me_messages)
        binding.recyclerView.adapter = adapter
        binding.messageRetry.setOnClickListener { loadMessages() }
    }

    override fun initData() {
        loadMessages()
    }

    private fun loadMessages() {
        if (isLoading) return
        isLoading = true
        showProgress()
        NetUtil.getDialog(object : HttpCallBack<BaseResponse<List<Rolling>>> {
            override fun onResponse(response: BaseResponse<List<Rolling>>) {
                isLoading = false
                dismissProgress()
                // Any code other than the string "200" counts as failure, even if data came back;
                // a null message becomes empty text.
                if (response.code != "200") {
                    showError(response.message.orEmpty())
                    return
                }
                // Null data becomes an empty list and null fields become empty strings, so each
                // AuxiliaryMessage gets non-null values.
                val messages = AuxiliaryPagePolicy.cleanMessages(
                    (response.data ?: emptyList()).map { item ->
                        AuxiliaryMessage(
                            item.id.orEmpty(),
                            item.description.orEmpty(),
                            item.messageContent.orEmpty(),
                            item.createdTime.orEmpty(),
                        )
                    },
                )
                adapter.submit(messages)
                // Restores the normal empty text, because showError may have replaced it with the
                // failure message.
                binding.emptyState.setText(R.string.messages_empty)
                binding.messageRetry.visibility = View.GONE
                binding.recyclerView.visibility = if (messages.isEmpty()) View.GONE else View.VISIBLE
                binding.emptyState.visibility = if (messages.isEmpty()) View.VISIBLE else View.GONE
            }

            override fun onFailure(code: Int, message: String?) {
                isLoading = false
                dismissProgress()
                showError(message.orEmpty())
            }
        })
    }

    private fun showError(message: String) {
        // With, say, 3 rows already shown, a failed refresh keeps them and only toasts; the inline
        // error shows only when nothing is listed.
        if (adapter.itemCount == 0) {
            binding.recyclerView.visibility = View.GONE
            binding.emptyState.text = getString(R.string.messages_load_failed, message)
            binding.emptyState.visibility = View.VISIBLE
            binding.messageRetry.visibility = View.VISIBLE
        } else {
            ToastUtils.show(getString(R.string.messages_load_failed, message))
        }
    }
}
