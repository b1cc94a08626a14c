/*
 * Wraps each subclass layout in a shared shell that has a toolbar, a back button and a title. The
 * subclass binding is inflated into the shell's container, and only after both bindings exist do
 * initView and initData run. The title setters write to the shell's title view instead of the
 * window title.
 */
package com.zalvaren.mobile.n8q4link

import android.view.LayoutInflater
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.zalvaren.mobile.n8q4link.databinding.ActivityBaseDbBinding
import com.zalvaren.mobile.n8q4link.ui.activity.BaseActivity

abstract class BaseDBActivity<T : ViewDataBinding> : BaseActivity<T>() {
    lateinit var mBinding: T
    lateinit var mBaseBinding: ActivityBaseDbBinding
    override fun initCreate() {
        mBaseBinding = DataBindingUtil.setContentView(this, R.layout.activity_base_db)
        // attachToParent is true, so the subclass view from getLayout is added straight into
        // flParent.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(this), getLayout(), mBaseBinding.flParent, true)
        mBaseBinding.ivBack.setOnClickListener {
            finish()
        }
        // Runs after both lateinit bindings are assigned, so subclasses can use mBinding here.
        initView()
        initData()
    }

    /**
     * Calling this before initCreate throws, because mBaseBinding is not yet initialized.
     */
    override fun setTitle(title: CharSequence) {
        mBaseBinding.tvTitle.text = title
    }

    override fun setTitle(titleId: Int) {
        mBaseBinding.tvTitle.setText(titleId)
    }

    fun goneToolbar() {
        mBaseBinding.groupToolbar.visibility = View.GONE
    }

    fun setBackgroundResource(id:Int){
        mBaseBinding.parent.setBackgroundResource(id)
    }

}
