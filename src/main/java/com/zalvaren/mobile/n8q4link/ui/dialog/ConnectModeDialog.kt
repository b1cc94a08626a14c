/*
 * Bottom-anchored dialog that lists two connection modes and switches between all nodes and a
 * partial set. A tap first checks UserModel.userInfo.nodeSize. Unless it is the string "2", a
 * confirmation steers the user to the purchase screen. Otherwise position 0 or 1 writes the choice
 * to UserModel and the engine, relabels the TextView passed in, shows a toast and asks
 * MainActivity to reload its configuration.
 */
package com.zalvaren.mobile.n8q4link.ui.dialog

import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.bean.ConnectModeBean
import com.zalvaren.mobile.n8q4link.ui.activity.MainActivity
import com.zalvaren.mobile.n8q4link.ui.adapter.ConnectModeAdapter
import com.zalvaren.mobile.n8q4link.utils.LanguageUtils
import com.zalvaren.mobile.n8q4link.utils.Task
import com.zalvaren.mobile.n8q4link.utils.ToastUtils
import com.zalvaren.mobile.n8q4link.utils.UserModel
import com.zalvaren.mobile.n8q4link.utils.confirmHandle

class ConnectModeDialog(var checkPosition: Int, var tv_connect_mode: TextView) :
    BaseDialog() {

    override fun getLayoutId() = R.layout.dialog_connect_mode

    /**
     * Mode 2 pins the window to the bottom through BaseDialog.setLocation.
     */
    override fun getShowMode() = 2

    override fun initView() {
        mRootView.findViewById<RecyclerView>(R.id.recyclerView).run {
            adapter = connectModeAdapter
            itemAnimator = null

        }
    }

    override fun initData() {
    }

    /**
     * Created lazily on first access, from show() or initView, whichever comes first.
     */
    val connectModeAdapter: ConnectModeAdapter by lazy {
        ConnectModeAdapter().apply {
            setOnItemClickListener { _, _, position ->
                if (UserModel.userInfo.nodeSize != "2") {
                    childFragmentManager.confirmHandle(LanguageUtils.getLanguageString(R.string.app_homeleft_updata_hit),
                        LanguageUtils.getLanguageString(R.string.confirm),
                        LanguageUtils.getLanguageString(R.string.immediately_updata),
                        block = {
                            if (activity is MainActivity) {
                                (activity as MainActivity).switchBuyFragment()
                            }
                            dismiss()
                        })
                } else {
                    selectPosition = position
                    when (selectPosition) {
                        0 -> openAll(true)
                        1 -> openAll( false)
                    }
                    dismiss()
                }

            }

            // List order sets the mapping: entry 0 selects all nodes and entry 1 the partial set.
            setList(
                arrayListOf(
                    ConnectModeBean(R.drawable.ic_fuehj, R.string.connect_mode_1, R.string.connect_mode_1_desc),
                    ConnectModeBean(
                        R.drawable.icon_njfkes,
                        R.string.connect_mode_2,
                        R.string.connect_mode_2_desc
                    ),
                )
            )
        }
    }

    override fun show(manager: FragmentManager) {
        super.show(manager)
        // Set after super.show, whose add transaction is committed asynchronously, so the adapter
        // already holds the caller's position when the list is first bound.
        connectModeAdapter.selectPosition = checkPosition
    }

    /**
     * 全局模式进行网络切换
     */
    private fun openAll(isAll: Boolean) {
        if (isAll) {
            upDataProfile(isAll)
        } else {
            upDataProfile(isAll)
        }

        tv_connect_mode.text = if (isAll) LanguageUtils.getLanguageString(R.string.connect_mode_1)
        else LanguageUtils.getLanguageString(R.string.connect_mode_2)
        ToastUtils.show(LanguageUtils.getLanguageString(R.string.model_swich_success))
        // Only a MainActivity host reloads its configuration after the switch.
        if (activity is MainActivity) (activity as MainActivity).getTwoVpnConfig()
    }

    /**
     * 设置全量或部分节点
     * @param isAll true：全量，false：not 全量
     */
    private fun upDataProfile(isAll: Boolean) {
        // The flag is stored before the engine is told, so both hold the same value once the call
        // returns.
        UserModel.isAll = isAll
        Task.engine().setGlobalConfig(isAll)
    }

}
