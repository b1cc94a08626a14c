/*
 * Shows a help web page in a WebView, switches between the page and an error view as loads succeed
 * or fail, opens some links in outside apps, and answers web file-upload requests with a picked or
 * photographed image after shrinking it. Loading waits until the view exists and the fragment is
 * visible; loadHelpPage resolves the address and lets WebPageLoadCoordinator choose the action,
 * which applyLoadAction carries out. An upload request stores its callback, asks for permissions,
 * launches a gallery-or-camera chooser, and onActivityResult compresses the chosen image and hands
 * back its URI. Paths that end without an image answer the stored callback with null through
 * clearUploadMessage.
 */
package com.zalvaren.mobile.n8q4link.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.core.content.FileProvider

import com.aliya.permission.PermissionCallback
import com.aliya.permission.PermissionManager
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.utils.FileUtils
import com.zalvaren.mobile.n8q4link.utils.Task
import com.zalvaren.mobile.n8q4link.utils.ToastUtils
import com.zalvaren.mobile.n8q4link.web.H5RouteResolver
import com.zalvaren.mobile.n8q4link.web.HelpRoutePolicy
import com.zalvaren.mobile.n8q4link.web.NavigationExternalUrlPolicy
import com.zalvaren.mobile.n8q4link.web.WebPageLoadAction
import com.zalvaren.mobile.n8q4link.web.WebPageLoadCoordinator
import com.zalvaren.mobile.n8q4link.web.WebViewSecurityPolicy

import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

class HelpFragment : BaseFragment() {

    var progressBar: ProgressBar? = null

    var webView: WebView? = null
    /**
     * True only between onViewCreated and onDestroyView, so setUserVisibleHint never loads a page
     * into a view that does not exist.
     */
    var isCreateView = false
    private var errorState: View? = null
    /**
     * Set by showWebError and cleared at each page start, so onPageFinished and onProgressChanged
     * do not hide the error view or bring back the progress bar after a main-frame failure.
     */
    private var mainFrameFailed = false
    /**
     * Each pending upload callback is answered once, with the image URI or with null, and then set
     * to null so it is never answered twice.
     */
    private var mUploadCallBackAboveL: ValueCallback<Array<Uri>>? = null
    private var mUploadCallBack: ValueCallback<Uri>? = null
    private val REQUEST_PERMISSION_CAMERA_CODE = 3
    /**
     * Set just before the chooser opens and read in onActivityResult to find a photo when the
     * result carries no data URI.
     */
    private var mCameraFilePath: String? = null

    private val REQUEST_CODE_FILE_CHOOSER = 1012
    /**
     * Replaced in onViewCreated, so load and retry state from an earlier view does not carry over.
     */
    private var pageLoadCoordinator = WebPageLoadCoordinator()
    var TAG: String = "HelpFragment"
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_help, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageLoadCoordinator = WebPageLoadCoordinator()
        progressBar = view.findViewById(R.id.progressbar)
        webView = view.findViewById(R.id.webView)
        errorState = view.findViewById(R.id.help_error_state)
        // Retry asks the coordinator for an action instead of reloading directly, so the same
        // rules decide between loading, showing the error or doing nothing.
        view.findViewById<View>(R.id.retry_help).setOnClickListener {
            applyLoadAction(pageLoadCoordinator.onRetry())
        }
        // The shared policy is applied first, so the explicit settings below, which run after it,
        // are the values that stand; of the two layout assignments the later SINGLE_COLUMN one
        // remains.
        webView?.settings?.apply(WebViewSecurityPolicy::apply)
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.useWideViewPort = true
        webView?.settings?.loadWithOverviewMode = true
        webView?.settings?.allowFileAccess = false
        webView?.settings?.allowContentAccess = false
        webView?.settings?.saveFormData = false
        webView?.settings?.setDomStorageEnabled(true)
        webView?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webView?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webView?.webViewClient = object : WebViewClient() {
            // A new load starts from a clean state: the failure flag is reset and the WebView is
            // shown again in case the last load had hidden it.
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                mainFrameFailed = false
                progressBar?.visibility = View.VISIBLE
                errorState?.visibility = View.GONE
                webView?.visibility = View.VISIBLE
                super.onPageStarted(view, url, favicon)
            }
            override fun onPageFinished(view: WebView, url: String) {
                progressBar?.visibility = View.GONE
                if (!mainFrameFailed) {
                    errorState?.visibility = View.GONE
                }
                super.onPageFinished(view, url)
            }
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Failed images or scripts leave the page on screen; only a main-frame failure
                // switches to the error view.
                if (request.isForMainFrame) {
                    pageLoadCoordinator.onMainFrameError()
                    showWebError()
                }
                super.onReceivedError(view, request, error)
            }
            // Returning true cancels the WebView's own load because the address was handed to
            // another app; false lets the WebView load it.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return handleNavigation(request.url.toString(), request.hasGesture())
            }
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // The older callback has no gesture flag, so a null hit test or any known hit type
                // is counted as a user gesture.
                val hitTestResult = view.hitTestResult
                return handleNavigation(url, hitTestResult == null || hitTestResult.type != WebView.HitTestResult.UNKNOWN_TYPE)
            }
        }
        webView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // A late or final update does not bring back a bar that the finished or failed
                // load hid.
                if (newProgress < 100 && !mainFrameFailed && progressBar?.visibility == View.GONE) {
                    progressBar?.visibility = View.VISIBLE
                }
                progressBar?.setProgress(newProgress)
                super.onProgressChanged(view, newProgress)
            }
            // Matched by name and parameter list (the three-argument one overrides a hidden
            // WebChromeClient method); all of them only store the single-Uri callback.
            fun openFileChooser(valueCallback: ValueCallback<Uri>) {
                mUploadCallBack = valueCallback
                showFileChooser()
            }

            fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String) {
                mUploadCallBack = valueCallback
                showFileChooser()
            }

            override fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String, capture: String) {
                mUploadCallBack = valueCallback
                showFileChooser()
            }

            // Returning true claims the request, which obliges the fragment to call
            // filePathCallback later, with null if nothing is chosen.
            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
                mUploadCallBackAboveL = filePathCallback
                showFileChooser()
                return true
            }

        }
        isCreateView = true
        // A page made visible before its view existed loads now.
        if (userVisibleHint) {
            loadHelpPage()
        }
    }

    /**
     * Runs again each time the fragment becomes visible, so the page is reloaded on every return;
     * a call before the view exists is picked up by onViewCreated instead.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isCreateView) {
            loadHelpPage()
        }
    }

    private fun loadHelpPage() {
        val rawUrl = Task.engine().helpPageUrl
        // Throws if the engine has no help address; resolve returns null when the address is not
        // allowed.
        val url = HelpRoutePolicy.resolve(rawUrl!!, Task.engine().userToken)
        // The resolved address carries the user token, so it is not written to the log
        Log.e("urlurlurl", "url resolved==${url != null}")
        if (url == null) {
            // The coordinator is told of the failed resolve so it can choose the error view or
            // nothing.
            applyLoadAction(pageLoadCoordinator.onResolvedUrl(null))
            H5RouteResolver.logBlockedAddress("HelpFragment.loadHelpPage", rawUrl)
            ToastUtils.show(getString(R.string.web_address_blocked))
            return
        }
        applyLoadAction(pageLoadCoordinator.onResolvedUrl(url))
    }

    private fun applyLoadAction(action: WebPageLoadAction) {
        when (action) {
            is WebPageLoadAction.Load -> webView?.loadUrl(action.url)
            WebPageLoadAction.ShowError -> showWebError()
            WebPageLoadAction.None -> Unit
        }
    }

    private fun showWebError() {
        mainFrameFailed = true
        progressBar?.visibility = View.GONE
        // INVISIBLE rather than GONE keeps the WebView's place in the layout while the error view
        // covers it.
        webView?.visibility = View.INVISIBLE
        errorState?.visibility = View.VISIBLE
    }

    /**
     * Returns true when the link goes to an outside app; if no app can open it a toast is shown
     * and true is still returned, so the WebView does not load it either.
     */
    private fun handleNavigation(url: String, hasUserGesture: Boolean): Boolean {
        if (!NavigationExternalUrlPolicy.shouldOpenExternally(url, hasUserGesture)) {
            return false
        }
        runCatching {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }.onFailure {
            ToastUtils.show(getString(R.string.app_about_link_faile))
        }
        return true
    }

    private fun showFileChooser() {
        // From Android 13 image access uses READ_MEDIA_IMAGES; older versions ask for the storage
        // permissions; the camera is asked for on both.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
        } else {
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

        }
        PermissionManager.request(mActivity, object : PermissionCallback {
            override fun onGranted(isAlready: Boolean) {

                showFileChoole()
            }
            override fun onDenied(deniedPermissions: MutableList<String>, neverAskPermissions: MutableList<String>?) {
                // A denial answers the page's callback with null so the upload request does not
                // stay pending.
                clearUploadMessage()

                if (!neverAskPermissions.isNullOrEmpty()) {  //如果包含永久拒绝的权限，需引导用户至应用权限管理页面修改
                    ToastUtils.show(getString(R.string.file_permission_permanently_denied))
                } else {
                    ToastUtils.show(getString(R.string.file_permission_denied))

                }
            }
        }, *permissions)
    }

    /**
     * Builds a chooser whose main choice is the image picker, with the camera offered as an extra
     * entry that writes its photo to a new timestamped file.
     */
    private fun showFileChoole() {
        val galleryIntent = Intent(Intent.ACTION_GET_CONTENT)
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE)
        galleryIntent.type = "image/*"
        //定义输出类型接收拍照
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // 创建路径给intent，用于接收拍照内容
        mCameraFilePath = "${mActivity.getExternalFilesDir("camera")?.path}${File.separator}${System.currentTimeMillis()}.jpg"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val authority = "com.zalvaren.mobile.n8q4link.fileProvider"
            val uri = FileProvider.getUriForFile(mActivity, authority, File(mCameraFilePath))
            // The "output" extra is the value of MediaStore.EXTRA_OUTPUT; from Android 7 a
            // FileProvider content URI is passed, since file URIs may not be handed to another app
            // there.
            cameraIntent.putExtra("output", uri)
        } else {
            cameraIntent.putExtra("output", Uri.fromFile(File(mCameraFilePath)))
        }
        val chooser = Intent(Intent.ACTION_CHOOSER)
        chooser.putExtra(Intent.EXTRA_TITLE, getString(R.string.file_chooser_title))
        chooser.putExtra(Intent.EXTRA_INTENT, galleryIntent)
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(cameraIntent))
        startActivityForResult(chooser, REQUEST_CODE_FILE_CHOOSER)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            // A cancelled result or one without data gives null here, which is the usual case for
            // a camera capture that wrote to the output file instead.
            var result = if (data == null || resultCode != Activity.RESULT_OK) null else data.data

            if (result == null) {
                val mCameraFile = File(mCameraFilePath)
                if (mCameraFile.exists()) {
                    result = Uri.fromFile(mCameraFile)
                }
            }
            if (result != null) {
                // The URI is turned into a file path so the image can be read, scaled and written
                // to a new file in the "save" folder whose URI is returned to the page.
                val path = FileUtils.getPath(mActivity, result)
                Log.e("TAGGG", "path==$path" + "    result==$result")
                if (!TextUtils.isEmpty(path)) {
                    val file = File(path)
                    if (file.exists() && file.isFile) {
                        val bitmap = getCompressBitmap(path!!, 1000f, 1000f, 1024)
                        val newPath = "${mActivity.getExternalFilesDir("save")?.path}${File.separator}${System.currentTimeMillis()}.jpg"
                        val saveRes = saveBitmapToFile(bitmap, newPath)
                        if (saveRes) {
                            val newUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                val proj = "com.zalvaren.mobile.n8q4link.fileProvider"
                                FileProvider.getUriForFile(mActivity, proj, File(newPath))
                            } else {
                                Uri.fromFile(File(newPath))
                            }
                            Log.e("TAGGG", "newUri==$newUri")
                            if (mUploadCallBackAboveL != null && newUri != null) {
                                mUploadCallBackAboveL?.onReceiveValue(arrayOf(newUri))
                                mUploadCallBackAboveL = null
                                return
                            }

                        }
                    }
                }
            }
            // Reached whenever no image URI was delivered, so a pending callback is answered with
            // null.
            clearUploadMessage()
        }


    }

    /**
     * 按照宽高压缩到指定比例，这种方法效率比较高，避免内存溢出
     *
     * @param width  目标宽度
     * @param height 目标高度
     * @param size   目标内存
     */

    fun getCompressBitmap(srcPath: String, width: Float, height: Float, size: Int): Bitmap? {
        // The first decode only fills outWidth and outHeight without loading pixels; a file that
        // is not an image leaves them negative, the ratios become 0 and the sample size falls to
        // 1.
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(srcPath, options)
        options.inJustDecodeBounds = false
        val srcWidth = options.outWidth// 原图的宽
        val srcHeight = options.outHeight// 原图的高
        // The larger of the two ratios, truncated, is used; for 3000x2000 with targets 1000x1000
        // it is 3, which the decoder rounds down to the power of two 2, giving 1500x1000; images
        // under 1000 pixels on both sides stay at 1.
        var inSampleSize = (srcWidth / width).toInt()
        val heightRatio = (srcHeight / height).toInt()

        if (inSampleSize < heightRatio) {
            inSampleSize = heightRatio
        }
        inSampleSize = if (inSampleSize > 1) inSampleSize else 1
        options.inSampleSize = inSampleSize

        // A file that is not an image decodes to null, and so does the result.
        val bitmap = BitmapFactory.decodeFile(srcPath, options) ?: return null
        return compressImage(bitmap, size)
    }

    /**
     * 质量压缩方法
     */

    fun compressImage(image: Bitmap, size: Int): Bitmap {
        val baos = ByteArrayOutputStream()
        var options = 100
        image.compress(Bitmap.CompressFormat.JPEG, options, baos)// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // The size test uses whole kilobytes, so 1,049,599 bytes counts as 1024 KB and stops the
        // loop when size is 1024; each pass lowers JPEG quality by 10.
        while (baos.toByteArray().size / 1024 > size) {    // 循环判断压缩后图片是否大于目标大小,大于继续压缩
            baos.reset()// 重置baos即清空baos
            options -= 10// 每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos)// 这里压缩options%，把压缩后的数据存放到baos中
        }
        val isBm = ByteArrayInputStream(baos.toByteArray())// 把压缩后的数据baos存放到ByteArrayInputStream中
        // The returned bitmap is decoded from the last encoded bytes, so it carries that quality
        // loss.
        val bitmap = BitmapFactory.decodeStream(isBm, null, null)// 把ByteArrayInputStream数据生成图片
        return bitmap
    }

    /**
     * Returns false for a null bitmap or any exception during writing; otherwise it returns what
     * compress reports.
     */
    fun saveBitmapToFile(bm: Bitmap?, filePath: String): Boolean {
        if (bm == null) {
            return false
        }
        var result = false
        try {
            val file = File(filePath)
            file.deleteOnExit()
            if (!file.parentFile.exists()) {
                file.parentFile.mkdirs()
            }
            BufferedOutputStream(FileOutputStream(file)).use { bos ->
                if (filePath.lowercase(Locale.ROOT).endsWith(".png")) {
                    result = bm.compress(Bitmap.CompressFormat.PNG, 100, bos)
                } else {
                    result = bm.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                }
                bos.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            result = false
        }
        return result
    }


    /**
     * Null tells the WebView the choice was cancelled; both callbacks are cleared after they are
     * answered.
     */
    private fun clearUploadMessage() {
        if (mUploadCallBackAboveL != null) {
            mUploadCallBackAboveL!!.onReceiveValue(null)
        }
        mUploadCallBackAboveL = null
        if (mUploadCallBack != null) {
            mUploadCallBack!!.onReceiveValue(null)
        }
        mUploadCallBack = null
    }

    override fun onDestroyView() {
        // Answers any pending upload before the WebView is destroyed; the clients are detached and
        // replaced first so no callback reaches this fragment's cleared views.
        clearUploadMessage()
        webView?.apply {
            stopLoading()
            webChromeClient = null
            webViewClient = WebViewClient()
            destroy()
        }
        webView = null
        progressBar = null
        errorState = null
        isCreateView = false
        super.onDestroyView()
    }
}
