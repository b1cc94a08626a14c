/*
 * Holds Kotlin extensions. Int.dp and Int.sp convert sizes through AppUtils with the
 * Application-wide context. confirmHandle builds a HintDialog, sets it up and shows it on this
 * FragmentManager in one call, then returns it. The caller gets the dialog after show has already
 * been requested.
 */
package com.zalvaren.mobile.n8q4link.utils

import androidx.fragment.app.FragmentManager

import com.zalvaren.mobile.n8q4link.Application
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.ui.dialog.HintDialog

//dp转px
val Int.dp
    get() = AppUtils.dip2px(Application.application, this)

//sp转px
val Int.sp
    get() = AppUtils.sp2px(Application.application, this)



/**
 * Defaults take the cancel and confirm labels from LanguageUtils. block runs only after a
 * right-button click that onConfirming, when given, approves.
 */
fun FragmentManager.confirmHandle(
    content: String?,
    leftText: String = LanguageUtils.getLanguageString(R.string.app_cancle),
    rightText: String = LanguageUtils.getLanguageString(R.string.confirm),
    title: String = "",
    isOneButton: Boolean = false,
    isCommon: Boolean = true,
    isCancelable: Boolean = true,
    onShowFailure: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    onConfirming: (() -> Boolean)? = null,
    block: (HintDialog) -> Unit
): HintDialog {
    val hintDialog = HintDialog(
        content = content,
        leftText = leftText,
        rightText = rightText,
        title = title,
        rightTextColor = R.color.white,
        isOneButton = isOneButton,
        isCommon= isCommon,
        rightClickListener = {
            if (onConfirming != null) {
                // If onConfirming returns false, the dialog still closes but block is not run. On
                // true, the dialog closes before block receives it.
                if (onConfirming.invoke()) {
                    it.dismissAllowingStateLoss()
                    block.invoke(it)
                } else {
                    it.dismissAllowingStateLoss()
                }
            } else {
                it.dismissAllowingStateLoss()
                block.invoke(it)
            }
        })
    // The listeners and the cancelable flag are set before show, so they are already in place when
    // the dialog appears.
    hintDialog.onShowFailureListener = onShowFailure
    hintDialog.onDismissListener = onDismiss
    hintDialog.isCancelable = isCancelable
    hintDialog.show(this)
    return hintDialog
}
