/*
 * Splash screen that finds a working server address and loads the app's page URLs before opening
 * the first real screen. initData uses a stored base URL if there is one. Otherwise getBaseUrl
 * picks a random entry from Task.engine().baseUrlList. getH5Data requests the page list from that
 * address. On failure it retries with another untried entry, tracked in positions, until every
 * entry has been tried. Both success and final failure end in startMainActivity, which opens the
 * guide or main screen and closes this one.
 */
package com.zalvaren.mobile.n8q4link.ui.activity

import android.content.Intent
import android.content.SharedPreferences
import android.text.TextUtils
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.bean.responseBean.BaseResponse
import com.zalvaren.mobile.n8q4link.bean.responseBean.H5Data
import com.zalvaren.mobile.n8q4link.databinding.ActivitySplashBinding
import com.zalvaren.mobile.n8q4link.inter.HttpCallBack
import com.zalvaren.mobile.n8q4link.net.NetUtil
import com.zalvaren.mobile.n8q4link.net.OkhttpUtil
import com.zalvaren.mobile.n8q4link.ui.insets.EdgeToEdgePolicy
import com.zalvaren.mobile.n8q4link.utils.Commont
import com.zalvaren.mobile.n8q4link.utils.Task
import java.util.Random

class SplashActivity : BaseActivity<ActivitySplashBinding>() {
    /**
     * The splash runs before any login, so it must not require one.
     */
    override var isNeedLogin: Boolean = false

    override val edgeToEdgePolicy = EdgeToEdgePolicy.DrawBehind

    override fun getLayout(): Int {
        return R.layout.activity_splash
    }

    override fun initData() {
        Task.engine().setGlobalConfig(false)
        // The list is cached here because onFailure later compares positions against its size to
        // decide whether to retry.
        baseUrlList = Task.engine().baseUrlList
        val baseUrl = Task.engine().baseurl
        // A stored address is tried first. If it fails, positions is still empty, so onFailure
        // moves on to a random entry from the list.
        if (TextUtils.isEmpty(baseUrl)) {
            getBaseUrl()
        } else {
            getH5Data(baseUrl!!)
        }
    }

    override fun initView() {
    }


    /**
     * 每次随机从列表中获取请求地址，连接请求，
     * 如果请求失败则换一个地址，直到全部遍历
     */
    var baseUrlList: List<String>? = null
    /**
     * Indexes of baseUrlList already tried. Its size against the list size is the stop condition
     * for retries.
     */
    val positions = ArrayList<Int>()
    private fun getBaseUrl() {
        val random = Random()
        // This rerolls until it hits an untried index. It only ends because onFailure calls
        // getBaseUrl while untried entries remain. For example, with 3 entries and index 1 already
        // tried, it rerolls until it gets 0 or 2.
        var position = random.nextInt(this.baseUrlList!!.size)
        while (positions.contains(position)) {
            position = random.nextInt(this.baseUrlList!!.size)
        }
        positions.add(position)
        val baseUrl =
            if (position >= baseUrlList!!.size) baseUrlList!![0] else baseUrlList!![position]
        getH5Data(baseUrl)
    }

    /**
     * Each attempt first passes the candidate to Commont.initUrl and then requests the page list.
     * Any response, even one with null data, counts as success.
     */
    private fun getH5Data(baseUrl: String) {
        Commont.initUrl(baseUrl)
        NetUtil.getH5Url(object : HttpCallBack<BaseResponse<List<H5Data>>> {
            override fun onResponse(baseResponse: BaseResponse<List<H5Data>>) {
                // Null data skips storing but still opens the next screen. Null items and pageType
                // codes outside "1" to "8" are ignored. If a code repeats, the later item's setter
                // call overwrites the earlier one.
                if (baseResponse.data != null) {
                    val list = baseResponse.data
                    val size = list.size
                    for (i in 0 until size) {
                        val h5Data = list[i]
                        if (h5Data != null) {
                            if (TextUtils.equals(h5Data.pageType, "1")) {
                                Task.engine().setSharePageUrl(h5Data.pageUrl)
                            } else if (TextUtils.equals(h5Data.pageType, "2")) {
                                Task.engine().setLinkPageUrl(h5Data.pageUrl)
                            } else if (TextUtils.equals(h5Data.pageType, "3")) {
                                Task.engine().setHelpPageUrl(h5Data.pageUrl)
                            } else if (TextUtils.equals(h5Data.pageType, "4")) {
                                Task.engine().setOfficialUrl(h5Data.pageUrl)
                            } else if (TextUtils.equals(h5Data.pageType, "5")) {
                                Task.engine().setProtocol(h5Data.pageUrl)
                            } else if (TextUtils.equals(h5Data.pageType, "6")) {
                                Task.engine().setService(h5Data.pageUrl)
                            } else if (TextUtils.equals(h5Data.pageType, "7")) {
                                Task.engine().setPaypal2(h5Data.pageUrl)
                            } else if (TextUtils.equals(h5Data.pageType, "8")) {
                                Task.engine().setPaypal(h5Data.pageUrl)
                            }
                        }
                    }
                }
                startMainActivity()
            }

            // Example with 3 URLs: each failure adds one index to positions. After the third
            // failure 3 < 3 is false, so the app opens the next screen without any page URLs.
            override fun onFailure(code: Int, errorMsg: String?) {
                if (positions.size < baseUrlList!!.size) {
                    getBaseUrl()
                } else {
                    startMainActivity()
                }
            }
        })
    }

    private fun startMainActivity() {
        OkhttpUtil.setTimeOut(10)
        // IS_FIRST defaults to true, so a fresh install with no saved flag goes to GuideActivity.
        if (sp.getBoolean(Commont.IS_FIRST, true)) {
            startActivity(Intent(this@SplashActivity, GuideActivity::class.java))
        } else {
            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
        }
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish()
    }

    /**
     * Lazy, so the "config" preferences are opened on first use in startMainActivity, when the
     * activity context is ready.
     */
    val sp: SharedPreferences by lazy { getSharedPreferences("config", MODE_PRIVATE) }
}
