/*
 * Shows the about screen with the app version, the configured official site, and entries for
 * privacy, terms and an update check. The update check fetches server data and stores any changed
 * update base-URL lists on the engine. It then lets AppUpdatePolicy decide the outcome and shows
 * either a toast or an update dialog. Upgrade and official-site links open in an external viewer
 * only after H5RouteResolver.isSafe accepts the URL and some activity can handle it.
 */
package com.zalvaren.mobile.n8q4link.ui.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.bean.responseBean.BaseResponse
import com.zalvaren.mobile.n8q4link.bean.responseBean.UpDataApp
import com.zalvaren.mobile.n8q4link.databinding.ActivityAboutBinding
import com.zalvaren.mobile.n8q4link.inter.HttpCallBack
import com.zalvaren.mobile.n8q4link.net.NetUtil
import com.zalvaren.mobile.n8q4link.update.AppUpdatePolicy
import com.zalvaren.mobile.n8q4link.update.AppUpdateResult
import com.zalvaren.mobile.n8q4link.update.UpgradeIntentLauncher
import com.zalvaren.mobile.n8q4link.utils.Task
import com.zalvaren.mobile.n8q4link.utils.ToastUtils
import com.zalvaren.mobile.n8q4link.utils.confirmHandle
import com.zalvaren.mobile.n8q4link.web.H5Route
import com.zalvaren.mobile.n8q4link.web.H5RouteResolver

class AboutActivity : BaseActivity<ActivityAboutBinding>() {

    override fun getLayout() = R.layout.activity_about

    override fun initView() {
        binding.titleBar.commTitle.setText(R.string.about_zalvaren_vpn)
        // currentVersion falls back to an empty string, so the format still fills in if the
        // package lookup fails.
        binding.appVersion.text = getString(R.string.app_version_format, currentVersion())
        val officialUrl = Task.engine().officialUrl.trim()
        binding.officialUrl.text = officialUrl
        // A blank configured URL hides the row; openOfficialWebsite reads the URL again on click
        // instead of using this value.
        binding.officialUrl.visibility = if (officialUrl.isBlank()) View.GONE else View.VISIBLE

        binding.aboutUpdate.setOnClickListener { checkForAppUpdate() }
        // Privacy and terms both open WebViewActivity with a title, a route constant and the
        // engine's matching URL field.
        binding.aboutPrivacy.setOnClickListener {
            startActivity(
                WebViewActivity.newIntent(
                    this, R.string.privacy_policy, H5Route.PRIVACY, Task.engine().protocol
                )
            )
        }
        binding.aboutTerms.setOnClickListener {
            startActivity(
                WebViewActivity.newIntent(
                    this, R.string.terms_of_service, H5Route.TERMS, Task.engine().service
                )
            )
        }
        binding.aboutOfficial.setOnClickListener { openOfficialWebsite() }
    }

    override fun initData() = Unit

    private fun checkForAppUpdate() {
        NetUtil.getUpDataApp(object : HttpCallBack<BaseResponse<UpDataApp>> {
            override fun onResponse(data: BaseResponse<UpDataApp>?) {
                // Only a non-null response whose code is the string "200" and whose payload is
                // non-null goes on; anything else shows the failure toast.
                val update = data?.takeIf { it.code == "200" }?.data
                if (update == null) {
                    ToastUtils.showCenter(getString(R.string.app_update_failed))
                    return
                }
                // The stored force-update list is replaced only when the server sends a non-empty
                // flag that differs from the stored one and also sends a non-empty list. For
                // example, stored flag "a" with server flag "b" plus URLs updates both, but server
                // flag "b" with an empty list leaves both unchanged.
                if (!update.forceUpdateUrlFlag.isNullOrEmpty() &&
                    update.forceUpdateUrlFlag != Task.engine().forceUpdateUrlFlag &&
                    !update.forceUpdateUrls.isNullOrEmpty()
                ) {
                    Task.engine().forceUpdateUrlFlag = update.forceUpdateUrlFlag
                    Task.engine().setUpDateBaseUrlList(update.forceUpdateUrls)
                }
                // The same rule applies to the regular base-URL list and its flag; both blocks run
                // before evaluation, whatever result follows.
                if (!update.updateUrlFlag.isNullOrEmpty() &&
                    update.updateUrlFlag != Task.engine().upDateUrlFlag &&
                    !update.updateUrls.isNullOrEmpty()
                ) {
                    Task.engine().upDateUrlFlag = update.updateUrlFlag
                    Task.engine().baseUrlList = update.updateUrls
                }

                // The local version code is 0 when the lookup fails, and that value is what
                // reaches the policy; Invalid and Error share the generic failure toast.
                when (val result = AppUpdatePolicy.evaluate(
                    localVersionCode = currentVersionCode(),
                    response = update
                )) {
                    AppUpdateResult.Latest -> ToastUtils.showCenter(
                        getString(R.string.app_update_latest)
                    )
                    AppUpdateResult.Invalid -> ToastUtils.showCenter(
                        getString(R.string.app_update_failed)
                    )
                    AppUpdateResult.RegionBlocked -> ToastUtils.showCenter(
                        getString(R.string.region_unavailable_message)
                    )
                    is AppUpdateResult.Error -> ToastUtils.showCenter(
                        getString(R.string.app_update_failed)
                    )
                    is AppUpdateResult.OptionalUpdate -> showUpdatePrompt(
                        required = false,
                        upgradeUrl = result.upgradeUrl
                    )
                    is AppUpdateResult.RequiredUpdate -> showUpdatePrompt(
                        required = true,
                        upgradeUrl = result.upgradeUrl
                    )
                }
            }

            // A transport failure shows the same toast as a bad response; the code and message are
            // not shown to the user.
            override fun onFailure(code: Int, msg: String?) {
                ToastUtils.showCenter(getString(R.string.app_update_failed))
            }
        })
    }

    /**
     * A required update passes isOneButton and makes the dialog non-cancelable, while an optional
     * one is cancelable; the confirm block hands the URL to openUpgrade.
     */
    private fun showUpdatePrompt(required: Boolean, upgradeUrl: String) {
        supportFragmentManager.confirmHandle(
            content = getString(
                if (required) R.string.app_version_disabled else R.string.app_update_available
            ),
            title = getString(R.string.immediately_updata),
            isOneButton = required,
            isCancelable = !required,
            block = { openUpgrade(upgradeUrl) }
        )
    }

    /**
     * The safety check, handler lookup and launch are passed in as lambdas, and the launcher
     * reports whether the URL was opened; false produces the link-failure toast.
     */
    private fun openUpgrade(url: String): Boolean {
        val opened = UpgradeIntentLauncher.launch(
            url = url,
            isSafe = H5RouteResolver::isSafe,
            hasHandler = { candidate ->
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(candidate))
                intent.resolveActivity(packageManager) != null
            },
            open = { candidate ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(candidate)))
            }
        )
        if (!opened) {
            ToastUtils.showCenter(getString(R.string.app_about_link_faile))
        }
        return opened
    }

    /**
     * The address toast covers URLs the safety check rejects, including blank ones, and the link
     * toast covers URLs no installed app can view.
     */
    private fun openOfficialWebsite() {
        val url = Task.engine().officialUrl.trim()
        if (!H5RouteResolver.isSafe(url)) {
            ToastUtils.showCenter(getString(R.string.app_about_address_faile))
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (intent.resolveActivity(packageManager) == null) {
            ToastUtils.showCenter(getString(R.string.app_about_link_faile))
            return
        }
        startActivity(Intent.createChooser(intent, getString(R.string.app_about_switch_web)))
    }

    /**
     * Any exception from the package lookup yields an empty name instead of aborting initView.
     */
    private fun currentVersion(): String {
        return runCatching {
            packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()
        }.getOrDefault("")
    }

    @Suppress("DEPRECATION")
    private fun currentVersionCode(): Int {
        return runCatching {
            packageManager.getPackageInfo(packageName, 0).versionCode
        }.getOrDefault(0)
    }
}
