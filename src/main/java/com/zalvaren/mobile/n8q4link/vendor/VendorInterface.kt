/*
 * Declares vendor-specific hooks: a CameraX analyzer that reports a decoded QR string or an error,
 * and app update checks.
 */
package com.zalvaren.mobile.n8q4link.vendor

import android.app.Activity

import androidx.camera.core.ImageAnalysis

interface VendorInterface {

    fun createQRCodeAnalyzer(onSuccess: (String) -> Unit, onFailure: (Exception) -> Unit): ImageAnalysis.Analyzer

    fun checkUpdate(activity: Activity, byUser: Boolean)

    fun checkUpdateAvailable(): Boolean
}
