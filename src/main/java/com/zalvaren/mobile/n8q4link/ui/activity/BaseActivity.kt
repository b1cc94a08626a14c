/*
 * Base class for view-binding activities. onCreate makes the window edge-to-edge and closes the
 * screen when login is required and missing. Otherwise it builds the binding by reflection, sets
 * the content, runs initView then initData, and applies insets to the content root. Subclasses
 * pick their binding through the generic argument and can override the login gate and the inset
 * policy. It also provides a shared progress dialog and a success dialog with a single confirm
 * action.
 */
package com.zalvaren.mobile.n8q4link.ui.activity

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewbinding.ViewBinding
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.ui.dialog.CommonDialog
import com.zalvaren.mobile.n8q4link.ui.insets.EdgeToEdgeInsets
import com.zalvaren.mobile.n8q4link.ui.insets.EdgeToEdgePolicy
import com.zalvaren.mobile.n8q4link.utils.AppUtils
import com.zalvaren.mobile.n8q4link.utils.UserModel
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import unnamed.ViewColorUtils

/**
 * The unchecked casts come from creating the binding by reflection.
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseActivity<Binding : ViewBinding> : AppCompatActivity() {

    private var _binding: Binding? = null
    /**
     * Throws if read before initCreate assigns it, for example after the login gate finished the
     * activity early.
     */
    internal val binding: Binding get() = _binding!!
    protected open val edgeToEdgePolicy: EdgeToEdgePolicy = EdgeToEdgePolicy.SafeContent

    var progress: android.app.AlertDialog? = null
    var builder: android.app.AlertDialog.Builder? = null
    /**
     * When true, onCreate finishes the activity without building any view if UserModel.checkLogin
     * fails; override it with false for screens reachable while logged out.
     */
    open var isNeedLogin = true

    lateinit var requestSuccessDialog: Dialog
    lateinit var message: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureEdgeToEdgeWindow()
        Log.i("TAGGGG", "javaClass.name==" + javaClass.name)
        if (isNeedLogin) {
            if (!UserModel.checkLogin()) {
                finish()
                // Returning here skips initCreate and inset installation, so binding stays unset
                // and initView and initData never run.
                return
            }
        }
        initCreate()
        installEdgeToEdgeInsets()
    }

    private fun configureEdgeToEdgeWindow() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = true
            isAppearanceLightNavigationBars = true
        }
    }

    protected open fun installEdgeToEdgeInsets() {
        // The first child of the content frame is the root passed to setContentView; without one,
        // no insets are installed.
        val content = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) ?: return
        EdgeToEdgeInsets.install(content, edgeToEdgePolicy)
    }

    open fun initCreate() {
        _binding = createBindingInstance(layoutInflater)
        setContentView(binding.root)
        initView()
        initData()
        findViewById<ImageView>(R.id.back)?.setOnClickListener { finish() }
    }

    /**
     * This needs the concrete class to extend BaseActivity directly with a concrete binding class
     * as argument 0, because only the immediate generic superclass is read. The binding class's
     * static inflate(LayoutInflater) is then invoked with no receiver.
     */
    private fun createBindingInstance(layoutInflater: LayoutInflater): Binding {
        //获取Activity子类的父类的泛型参数：
        val type = javaClass.genericSuperclass as ParameterizedType
        //得到Binding的子类class
        val clazz = type.actualTypeArguments[0] as Class<Binding>

        //通过getMethod获取Binding这个类的inflate方法
        val method: Method = clazz.getMethod("inflate", LayoutInflater::class.java)

        //通过invoke执行inflate方法
        return method.invoke(null, layoutInflater) as Binding
    }


    fun showProgress() {
        try {
            // The dialog is built once and reused; a dialog already on screen is dismissed and
            // shown again.
            if (builder == null || progress == null) {
                builder = android.app.AlertDialog.Builder(this, R.style.DialogProgress).setView(R.layout.view_progress_bar)
                progress = builder?.create()
                progress?.setCanceledOnTouchOutside(false)
            }
            if (progress?.isShowing == true) {
                progress?.dismiss()
            }
            progress?.show()
        } catch (e: Exception) {
            e.message?.let { Log.e("ERR", it) }
        }
    }

    fun dismissProgress() {
        try {
            if (progress?.isShowing == true) {
                progress?.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Each call inflates a new dialog and replaces requestSuccessDialog and message. Confirm runs
     * the caller's listener first, then dismisses, and the width is the screen width minus 64dp.
     */
    fun showRequestSuccess(msg: String?, onClickListener: View.OnClickListener) {
        val view = LayoutInflater.from(this).inflate(R.layout.request_success_dialog, null)
        val confirm = view.findViewById<TextView>(R.id.confirm)
        message = view.findViewById(R.id.message)
        ViewColorUtils.setColor(view, ContextCompat.getColor(this, R.color.white))
        confirm.setOnClickListener {
            onClickListener.onClick(it)
            requestSuccessDialog.dismiss()
        }
        requestSuccessDialog = CommonDialog.createDialog(this, view, AppUtils.getWidth(this) - AppUtils.dip2px(this, 64), 0, 0)
        // A null msg keeps the text from the layout.
        if (msg != null)
            message.text = msg
        requestSuccessDialog.show()
    }
    abstract fun getLayout(): Int
    abstract fun initData()
    abstract fun initView()
}
