/*
 * Keeps the signed-in user's profile and VPN connection details in memory, backed by JSON strings
 * that Task.engine() stores. Reads check the in-memory field first and then parse the stored JSON.
 * For VPN data they also fall back to a server request, whose callback saves the answer. exitLogin
 * wipes both caches and the engine's store, and checkLogin calls it after opening LoginActivity.
 */
package com.zalvaren.mobile.n8q4link.utils

import android.content.Intent
import android.text.TextUtils

import com.google.gson.Gson
import com.zalvaren.mobile.n8q4link.Application
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.bean.responseBean.BaseResponse
import com.zalvaren.mobile.n8q4link.bean.responseBean.UserBean
import com.zalvaren.mobile.n8q4link.bean.responseBean.VpnConnMessage
import com.zalvaren.mobile.n8q4link.inter.HttpCallBack
import com.zalvaren.mobile.n8q4link.net.NetUtil
import com.zalvaren.mobile.n8q4link.ui.activity.LoginActivity

object UserModel {
    val engine by lazy { Task.engine() }
    val gson by lazy { Gson() }

    private var _userInfo : UserBean? = null
    /**
     * A blank stored string leaves the cache null, so every later read retries the engine and
     * returns a fresh empty UserBean.
     */
    val userInfo: UserBean get(){
        if (_userInfo== null){
            var json= engine.getUserInfo()
            if (json.isNullOrBlank()) {
            } else {
                _userInfo= gson.fromJson<UserBean>(json, UserBean::class.java)
            }
        }
        return _userInfo?: UserBean()
    }

    var isAll = false

    /**
     * Writes the cache and the stored JSON together. With no argument it persists changes made to
     * the cached userInfo object.
     */
    fun saveUserModel(userDetailBean: UserBean = userInfo) {
        _userInfo= userDetailBean
        engine.setUserInfo(gson.toJson(userDetailBean))
    }

    fun exitLogin() {
        _userInfo= null
        _vpnInfo= null
        Task.engine().clear()
    }

    private var _vpnInfo : VpnConnMessage? = null
    /**
     * With no argument it resolves getVpnInfo first, which may start a server fetch.
     */
    fun saveVpnInfo(vpnInfo: VpnConnMessage = getVpnInfo()) {
        _vpnInfo= vpnInfo
        engine.setVpnInfo(gson.toJson(vpnInfo))
    }

    fun getVpnInfo():VpnConnMessage {
        if (_vpnInfo== null){
            var json= engine.getVpnInfo()
            if (json.isNullOrBlank()) {
            } else {
                _vpnInfo= gson.fromJson<VpnConnMessage>(json, VpnConnMessage::class.java)
            }
        }
        // Nothing cached locally: fetch it from the server
        if (_vpnInfo== null){
            // The answer reaches _vpnInfo only through the callback's saveVpnInfo, so this call
            // returns an empty VpnConnMessage unless that has already run.
            loadVpnInfo()
        }
        return _vpnInfo?: VpnConnMessage()
    }

    private fun loadVpnInfo(){
        if (!isLogin()){
            return
        }
        NetUtil.getVpnMessage(object : HttpCallBack<BaseResponse<VpnConnMessage>> {
            override fun onResponse(result: BaseResponse<VpnConnMessage>) {
                // Only the string code "200" counts as success. Any other code shows the server
                // message and caches nothing, so the next read fetches again.
                when (result.code) {
                    "200" -> {
                        saveVpnInfo(result.data)
                    }
                    else -> {
                        ToastUtils.show(result.message)
                    }
                }
            }
            override fun onFailure(code: Int, errorMsg: String) {
                ToastUtils.show(LanguageUtils.getLanguageString(R.string.line_connection_info_error,errorMsg))
            }
        })
    }

    fun isLogin(): Boolean {
        val token = Task.engine().getUserToken()
        val account = Task.engine().getAccount()
        // A token without an account, or the reverse, counts as logged out.
        return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(account)
    }

    fun checkLogin(): Boolean {
        if (isLogin()) {
            return true
        }
        
        val intent = Intent(Application.application, LoginActivity::class.java)
        // Required because the activity is started from the application context, not from an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        Application.application.startActivity(intent)
        // Drops partial session state such as a token left without an account.
        exitLogin()
        return false
    }
}
