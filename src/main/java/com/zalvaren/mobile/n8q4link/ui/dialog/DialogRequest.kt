/*
 * Pairs a dialog id with its DialogPriority; data-class equality compares both fields.
 */
package com.zalvaren.mobile.n8q4link.ui.dialog

data class DialogRequest(val id:String,val priority: DialogPriority)
