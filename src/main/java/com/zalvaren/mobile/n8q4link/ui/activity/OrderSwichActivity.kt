/*
 * Runs the checkout screen for one package order and decides when the order may be paid. Price,
 * original price, package id, symbol and an optional preselected coupon id come from the launching
 * intent. initData starts three requests: the coupon list, the upgrade hint and the H5 page
 * configuration. The coupon list and the H5 configuration each clear one of two flags, and submit
 * is enabled only when both are cleared. A submit click needs a chosen line, fetches a token,
 * builds the payment URL from payPrice, couponId and checkedLineID, and opens it either in
 * WebViewOrderPayActivity or through an ACTION_VIEW intent; the line and coupon pickers feed back
 * through onActivityResult.
 */
package com.zalvaren.mobile.n8q4link.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.bean.responseBean.BaseResponse
import com.zalvaren.mobile.n8q4link.bean.responseBean.Coupon
import com.zalvaren.mobile.n8q4link.bean.responseBean.H5Data
import com.zalvaren.mobile.n8q4link.databinding.ActivityOrderSwichBinding
import com.zalvaren.mobile.n8q4link.inter.HttpCallBack
import com.zalvaren.mobile.n8q4link.net.NetUtil
import com.zalvaren.mobile.n8q4link.ui.commerce.CheckoutSubmissionGate
import com.zalvaren.mobile.n8q4link.ui.commerce.CommerceDisplayPolicy
import com.zalvaren.mobile.n8q4link.ui.commerce.CouponDisplayState
import com.zalvaren.mobile.n8q4link.ui.commerce.CouponPreselectionPolicy
import com.zalvaren.mobile.n8q4link.ui.commerce.CouponResolutionState
import com.zalvaren.mobile.n8q4link.ui.commerce.PaymentAvailability
import com.zalvaren.mobile.n8q4link.ui.commerce.PaymentAvailabilityPolicy
import com.zalvaren.mobile.n8q4link.ui.packageinfo.PackageArtwork
import com.zalvaren.mobile.n8q4link.ui.packageinfo.PackageDisplayPolicy
import com.zalvaren.mobile.n8q4link.ui.packageinfo.UsdPriceFormatter
import com.zalvaren.mobile.n8q4link.utils.DateUtils
import com.zalvaren.mobile.n8q4link.utils.LanguageUtils
import com.zalvaren.mobile.n8q4link.utils.Task
import com.zalvaren.mobile.n8q4link.utils.ToastUtils
import com.zalvaren.mobile.n8q4link.utils.ViewLayoutUtils
import com.zalvaren.mobile.n8q4link.web.H5RouteResolver
import java.text.ParseException

class OrderSwichActivity : BaseActivity<ActivityOrderSwichBinding>() {

    /**
     * Request code for the line picker, whose result is accepted only with result code 100 rather
     * than RESULT_OK.
     */
    val REQUESTCODE = 10011
    /**
     * Request code for the coupon picker, whose result is accepted only with RESULT_OK.
     */
    val REQUESTCODE_COUPON = 10012
    /**
     * Order price in minor units, 0 when the extra is missing; it stays the undiscounted base for
     * every coupon calculation.
     */
    val price by lazy { this.intent.getLongExtra("price", 0L) }
    val originPrice by lazy { this.intent.getLongExtra("origPrice", 0L) }
    val id by lazy { this.intent.getIntExtra("id", 0) }
    val symbol by lazy { intent.getStringExtra("symbol") ?: "" }
    /**
     * A missing or blank id means no preselection, both here and in couponResolution.
     */
    private val preselectedCouponId by lazy {
        intent.getStringExtra("extra_preselected_coupon_id")
    }
    /**
     * Amount placed in the payment URL; initView sets it to price and applyCoupon replaces it with
     * the discounted value.
     */
    var payPrice :Long= 0

    lateinit var submit:TextView
    /**
     * Empty until the line picker returns an id; a submit click with an empty value only shows a
     * toast.
     */
    var checkedLineID: String = ""
    /**
     * Empty until applyCoupon succeeds; sent as couponId in the payment URL and handed to the
     * coupon picker as the current selection.
     */
    var couponId = ""
    /**
     * Lazy, so the preselection check reads the intent only on first use.
     */
    private val couponResolution by lazy {
        CouponResolutionState(hasPreselection = !preselectedCouponId.isNullOrBlank())
    }
    /**
     * Stays UNAVAILABLE until the H5 configuration arrives, and returns to it if that request
     * fails.
     */
    private var paymentAvailability = PaymentAvailability.UNAVAILABLE
    /**
     * True only when paymentAvailability is one of the two H5 modes; it is the payment half of the
     * submit gate.
     */
    private var paymentResolved = false
    /**
     * Set only after a payment screen has been started, and consumed by onResume to re-enable
     * submit.
     */
    private var h5PaymentOpened = false

    override fun getLayout(): Int {
        return R.layout.activity_order_swich
    }

    override fun initData() {
        // Calls updateSubmitAvailability and touches views; the isInitialized guard there lets
        // these calls run whether or not initView has already set up submit.
        getCouponList()
        NetUtil.upgrade(id,object : HttpCallBack<BaseResponse<Int>>{
            override fun onResponse(response: BaseResponse<Int>?) {
                if (response != null && response.code.equals("200")){
                    // Only positive values replace the hint text. Zero, no value, or a non-200
                    // response leaves the layout text as it is.
                    if ((response.data?.toInt() ?: 0) > 0){

                        // The positive value is split into whole blocks of 24 and the remainder;
                        // for example 50 gives the format arguments 2 and 2.
                        binding.upgradeHit.setText(String.format(LanguageUtils.getLanguageString(R.string.app_order_swich_zhesuan),response.data?.toInt()!!/24,response.data?.toInt()!!%24))
                    }
                }
            }

            override fun onFailure(code: Int, message: String?) {

            }

        })
        getH5Data()
    }

    private fun getH5Data() {
        // Stores each configured page URL on the shared Task.engine() by its pageType; unknown
        // types are ignored, and a null list leaves earlier values in place.
        NetUtil.getH5Url(object : HttpCallBack<BaseResponse<MutableList<H5Data>>> {
            override fun onResponse(response: BaseResponse<MutableList<H5Data>>) {
                response.data?.forEach {
                    when (it.pageType) {
                        "1" -> {
                            Task.engine().sharePageUrl = it.pageUrl
                        }

                        "2" -> {
                            Task.engine().linkPageUrl = it.pageUrl
                        }

                        "3" -> {
                            Task.engine().helpPageUrl = it.pageUrl
                        }

                        "4" -> {
                            Task.engine().officialUrl = it.pageUrl
                        }

                        "5" -> {
                            Task.engine().protocol = it.pageUrl
                        }

                        "6" -> {
                            Task.engine().service = it.pageUrl
                        }
                        "7" -> {
                            Task.engine().paypal2 = it.pageUrl
                        }
                        "8" -> {
                            Task.engine().paypal = it.pageUrl
                        }
                    }
                }

                // Derived after the loop, so the in-app URL (type 8) and the external URL (type 7)
                // from this response are already stored.
                paymentAvailability = PaymentAvailabilityPolicy.fromH5Config(
                    payType = Task.engine().payType,
                    inAppUrl = Task.engine().paypal,
                    externalUrl = Task.engine().paypal2,
                )
                // Any other availability leaves submit disabled, because the gate needs this flag.
                paymentResolved = paymentAvailability == PaymentAvailability.H5_IN_APP ||
                    paymentAvailability == PaymentAvailability.H5_EXTERNAL
                renderPaymentAvailability()
                updateSubmitAvailability()
            }

            // A failed configuration request keeps submit disabled and shows the unavailable
            // label.
            override fun onFailure(code: Int, message: String?) {
                paymentAvailability = PaymentAvailability.UNAVAILABLE
                paymentResolved = false
                renderPaymentAvailability()
                updateSubmitAvailability()
            }
        })
    }

    /**
     * A click disables submit, and a successful launch does not re-enable it, so it is re-enabled
     * here on the first return after a launch. Clearing the flag stops later resumes from doing
     * this again.
     */
    override fun onResume() {
        super.onResume()
        if (h5PaymentOpened) {
            h5PaymentOpened = false
            updateSubmitAvailability()
        }
    }

    override fun initView() {

        binding.titleBar.commTitle.setText(LanguageUtils.getLanguageString(R.string.app_order_swich_order_jiesuan))

        
        binding.comboName.setText(intent.getStringExtra("name")) 
        // The artwork is chosen from the unit and time extras; PackageDisplayPolicy maps them to
        // one of three cards.
        binding.packageArt.setImageResource(
            when (
                PackageDisplayPolicy.artwork(
                    unit = intent.getStringExtra("unit"),
                    amount = intent.getStringExtra("time"),
                )
            ) {
                PackageArtwork.WEEK -> R.drawable.zalvaren_package_card_week
                PackageArtwork.MONTH -> R.drawable.zalvaren_package_card_month
                PackageArtwork.YEAR -> R.drawable.zalvaren_package_card_year
            },
        )
        // Starts with no discount: subtotal, item and total all show price, and the discount shows
        // zero.
        payPrice = price
        binding.comboMoney.setText(getString(R.string.package_price,formatPrice(payPrice))) 
        binding.commodityMoney.setText(formatPrice(payPrice)) 
        binding.subtotalMoney.setText(formatPrice(price)) 
        binding.discountMoney.setText(getString(R.string.discount_amount, formatPrice(0)))
        ViewLayoutUtils.setTextViewFlags(binding.oriMoney)
        binding.oriMoney.text = getString(R.string.package_original_price, formatPrice(originPrice)) 
        // The struck-through original price shows only when it is higher, e.g. 999 over 699; an
        // equal or lower value is hidden.
        binding.oriMoney.visibility = if (originPrice > price) View.VISIBLE else View.GONE
        binding.totalMoney.setText(formatPrice(payPrice))
        binding.billingTotalMoney.setText(formatPrice(payPrice)) 
        renderPaymentAvailability()


        // After this assignment updateSubmitAvailability can act, since it skips its work while
        // submit is uninitialized.
        submit = findViewById<TextView>(R.id.submit)
        // Payment counts as unresolved until getH5Data's callback decides otherwise.
        paymentResolved = false
        updateSubmitAvailability()


        submit.setOnClickListener {
            // Checked again on click, so a click is ignored even if the button was enabled
            // elsewhere.
            if (!paymentResolved) return@setOnClickListener
            if (checkedLineID.isEmpty()){
                ToastUtils.show(LanguageUtils.getLanguageString(R.string.app_order_swich_line))
                return@setOnClickListener
            }
            when (paymentAvailability) {
                PaymentAvailability.H5_IN_APP,
                PaymentAvailability.H5_EXTERNAL -> {
                    // Disabled before the token request so repeated taps cannot start a second
                    // payment; failure paths and onResume turn it back on.
                    submit.isEnabled = false
                    getH5Token()
                }
                else -> Unit
            }
        }
        binding.lineCard.setOnClickListener {
            // Passes the current line id so the picker can show the existing choice.
            var lineIntent = Intent(this, SwichLineActivity::class.java)
            lineIntent.putExtra("symbol", symbol)
            lineIntent.putExtra("checkedId", checkedLineID)
            startActivityForResult(lineIntent, REQUESTCODE)
        }
        binding.couponCard.setOnClickListener {
            // Passes the undiscounted price and the current couponId to the picker.
            var couponIntent = Intent(this, CouponActivity::class.java)
            couponIntent.putExtra("price", price)
            couponIntent.putExtra("extra_selected_coupon_id", couponId)
            startActivityForResult(couponIntent,REQUESTCODE_COUPON)
        }
        // Retry only reloads coupons; it does not repeat the H5 configuration request.
        binding.checkoutRetry.setOnClickListener { getCouponList() }
    }

    private fun getH5Token() {
        showCheckoutState(R.string.checkout_payment_launching, canRetry = false)
        showProgress()
        NetUtil.getH5Token(object : HttpCallBack<BaseResponse<String>> {
            override fun onResponse(response: BaseResponse<String>) {
                dismissProgress()
                // Needs both a 200 code and a non-blank token; anything else re-enables submit and
                // shows the failure message.
                if (response.code.equals("200") && !response.data.isNullOrBlank()) {
                    val token = response.data.orEmpty()
                    when (paymentAvailability) {
                        PaymentAvailability.H5_IN_APP -> {
                            // The in-app URL joins baseurl and the paypal value with a colon.
                            // totalPrices is payPrice as an Int, so a payPrice of 699 sends
                            // totalPrices=699, and pricePackageNum is fixed at 1.
                            val url = "${Task.engine().baseurl}:${Task.engine().paypal}?accessToken=$token&totalPrices=${payPrice.toInt()}&pricePackageId=$id&pricePackageNum=1&regionConfigId=${checkedLineID}&couponId=${couponId}"
                            launchH5Payment(url, inApp = true)
                        }
                        PaymentAvailability.H5_EXTERNAL -> {
                            // The external mode uses the paypal2 value alone as the base, with the
                            // same query parameters as the in-app URL.
                            val url = "${Task.engine().paypal2}?accessToken=$token&totalPrices=${payPrice.toInt()}&pricePackageId=$id&pricePackageNum=1&regionConfigId=${checkedLineID}&couponId=${couponId}"
                            launchH5Payment(url, inApp = false)
                        }
                        else -> {
                            // Any other availability marks payment unresolved, so submit stays
                            // disabled.
                            paymentResolved = false
                            renderPaymentAvailability()
                            updateSubmitAvailability()
                        }
                    }
                } else {
                    submit.isEnabled = true
                    showCheckoutState(R.string.checkout_load_failed, canRetry = false)
                    ToastUtils.show(LanguageUtils.getLanguageString(R.string.app_order_pay_crate_fail))
                }
            }

            override fun onFailure(code: Int, message: String?) {
                dismissProgress()
                submit.isEnabled = true
                showCheckoutState(R.string.checkout_load_failed, canRetry = false)
                ToastUtils.show(LanguageUtils.getLanguageString(R.string.app_order_pay_crate_fail) + message)
            }

        })
    }

    private fun launchH5Payment(url: String, inApp: Boolean) {
        // When H5RouteResolver.isSafe rejects the URL, nothing is launched: the address is logged,
        // a toast is shown and submit is re-enabled.
        if (!H5RouteResolver.isSafe(url)) {
            submit.isEnabled = true
            showCheckoutState(R.string.checkout_load_failed, canRetry = false)
            H5RouteResolver.logBlockedAddress("OrderSwichActivity.launchH5Payment", url)
            ToastUtils.show(getString(R.string.web_address_blocked))
            return
        }
        try {
            // In-app opens WebViewOrderPayActivity with the URL and a title; otherwise an
            // ACTION_VIEW intent lets whatever app handles the URI open it.
            val intent = if (inApp) {
                Intent(this, WebViewOrderPayActivity::class.java)
                    .putExtra("url", url)
                    .putExtra("title", LanguageUtils.getLanguageString(R.string.app_order_pay_pay))
            } else {
                Intent(Intent.ACTION_VIEW, Uri.parse(url))
            }
            startActivity(intent)
            // Set only after startActivity returns without throwing, so the resume handling is
            // tied to a real launch.
            h5PaymentOpened = true
            hideCheckoutState()
        } catch (_: Exception) {
            submit.isEnabled = true
            showCheckoutState(R.string.checkout_load_failed, canRetry = false)
            ToastUtils.show(getString(R.string.payment_app_unavailable))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUESTCODE_COUPON && resultCode == RESULT_OK) {
            // A missing extra, or one that is not a Coupon, is ignored and the current selection
            // is kept.
            val coupon = data?.getSerializableExtra("coupon") as? Coupon ?: return
            applyCoupon(coupon)
        }
        if (requestCode==REQUESTCODE && resultCode==100){
            var line_name:String? =null
            line_name=data?.getStringExtra("line_name")
            // A missing id resets the line to empty, which blocks submit again.
            checkedLineID = data?.getStringExtra("id")?:""
            // The line row switches to the primary text color once a line has been returned.
            binding.lineName.setTextColor(ContextCompat.getColor(this,R.color.zalvaren_text_primary))
            binding.lineName.setText(line_name?:"")
        }
    }

    private fun getCouponList(){
        // Marks the coupon half of the gate as loading before the request, so submit is disabled
        // while coupons load.
        couponResolution.beginLoad()
        updateSubmitAvailability()
        showCheckoutState(R.string.checkout_loading, canRetry = false)
        NetUtil.getCoupons(object : HttpCallBack<BaseResponse<ArrayList<Coupon>>> {
            override fun onResponse(response: BaseResponse<ArrayList<Coupon>>?) {
                // A null response compares as not equal, so it takes the failure branch with an
                // empty toast message.
                if (response?.code.equals("200")) {
                    val coupons = response?.data ?: arrayListOf()
                    // Counting runs before preselection, so a successful preselection overwrites
                    // the count text with the discount.
                    findCanUseCoupon(coupons)
                    preselectCoupon(coupons)
                    hideCheckoutState()
                    // Completed only after any preselection has been applied, so payPrice is final
                    // before the gate can open.
                    couponResolution.completeLoad()
                    updateSubmitAvailability()
                } else {
                    showCheckoutState(R.string.checkout_load_failed, canRetry = true)
                    ToastUtils.show(response?.message ?: "")
                    couponResolution.failLoad()
                    updateSubmitAvailability()
                }
            }

            override fun onFailure(
                code: Int,
                message: String?
            ) {
                showCheckoutState(R.string.checkout_load_failed, canRetry = true)
                ToastUtils.show(getString(R.string.coupon_load_failed, message ?: ""))
                couponResolution.failLoad()
                updateSubmitAvailability()
            }

        })
    }

    /**
     * Counts coupons that CommerceDisplayPolicy reports as AVAILABLE for the full price. Coupons
     * without package data are skipped, and the discount value is passed only for type "2",
     * otherwise as 0.
     */
    private fun findCanUseCoupon(data: ArrayList<Coupon>) {
        val now = System.currentTimeMillis()
        val cans = data.count { coupon ->
            val packageBean = coupon.couponPackageBean ?: return@count false
            CommerceDisplayPolicy.couponState(
                usedFlag = coupon.couponDTO?.used_flag,
                dueAt = expiryMillis(coupon),
                now = now,
                orderMinor = price,
                thresholdMinor = packageBean.conditionPrice,
                discountMinor = if (packageBean.type == "2") packageBean.discountValue else 0L,
                selected = false,
            ) == CouponDisplayState.AVAILABLE
        }

        // A count of zero shows the "no coupon" text instead of a number.
        if (cans>0){
            binding.tvCanUseCoupon.setText(getString(R.string.coupon_available_count, cans))
        }else{
            binding.tvCanUseCoupon.setText(LanguageUtils.getLanguageString(R.string.app_order_swich_no))
        }

        // Count text is grey; applyCoupon later switches it to the discount color.
        binding.tvCanUseCoupon.setTextColor(Color.parseColor("#999999"))

    }

    private fun preselectCoupon(coupons: List<Coupon>) {
        // No requested id means there is nothing to preselect and no toast.
        val couponId = preselectedCouponId?.takeIf { it.isNotBlank() } ?: return
        val now = System.currentTimeMillis()
        // The first coupon that CouponPreselectionPolicy accepts for the requested id, price and
        // expiry is chosen.
        val coupon = coupons.firstOrNull { item ->
            val packageBean = item.couponPackageBean ?: return@firstOrNull false
            CouponPreselectionPolicy.canSelect(
                requestedId = couponId,
                candidateId = item.couponDTO?.id,
                usedFlag = item.couponDTO?.used_flag,
                dueAt = expiryMillis(item),
                now = now,
                orderMinor = price,
                thresholdMinor = packageBean.conditionPrice,
                discountMinor = if (packageBean.type == "2") packageBean.discountValue else 0L,
            )
        }

        // When the requested coupon is missing or not usable, the order keeps the full price and
        // only a toast is shown.
        if (coupon == null) {
            ToastUtils.show(getString(R.string.coupon_preselection_unavailable))
        } else {
            applyCoupon(coupon)
        }
    }

    @SuppressLint("StringFormatMatches")
    private fun applyCoupon(coupon: Coupon) {
        // Returns without changes when the DTO, the package data or a non-blank id is missing, so
        // couponId and payPrice stay consistent with each other.
        val couponBean = coupon.couponDTO ?: return
        val packageBean = coupon.couponPackageBean ?: return
        val selectedCouponId = couponBean.id?.takeIf { it.isNotBlank() } ?: return
        val discountAmount = packageBean.discountValue
        val policy = CommerceDisplayPolicy
        couponId = selectedCouponId
        // The discounted amount comes from CommerceDisplayPolicy using the undiscounted price, so
        // picking a second coupon never stacks on the first.
        payPrice = policy.discountedMinor(
            orderMinor = price,
            type = packageBean.type,
            discountValue = discountAmount!!,
        )
        // Clamped so a payPrice above price shows zero; price 999 with payPrice 799 shows 200.
        val discount = (price - payPrice).coerceAtLeast(0)
        binding.tvCanUseCoupon.setText(getString(R.string.discount_amount, formatPrice(discount)))
        binding.tvCanUseCoupon.setTextColor(Color.parseColor("#FF6D5A"))
        binding.commodityMoney.setText(formatPrice(payPrice))
        binding.discountMoney.setText(getString(R.string.discount_amount, formatPrice(discount)))
        binding.totalMoney.setText(formatPrice(payPrice))
        binding.billingTotalMoney.setText(formatPrice(payPrice))
    }

    /**
     * The retry button appears only when canRetry is true; on the payment paths it is always
     * false.
     */
    private fun showCheckoutState(messageRes: Int, canRetry: Boolean) {
        binding.checkoutStateMessage.setText(messageRes)
        binding.checkoutStateMessage.visibility = View.VISIBLE
        binding.checkoutRetry.visibility = if (canRetry) View.VISIBLE else View.GONE
    }

    private fun hideCheckoutState() {
        binding.checkoutStateMessage.visibility = View.GONE
        binding.checkoutRetry.visibility = View.GONE
    }

    /**
     * Both H5 modes show the same label, and every other state shows the unavailable label.
     */
    private fun renderPaymentAvailability() {
        binding.paymentChannelValue.setText(
            when (paymentAvailability) {
                PaymentAvailability.H5_IN_APP,
                PaymentAvailability.H5_EXTERNAL -> R.string.checkout_payment_h5
                else -> R.string.checkout_payment_unavailable
            },
        )
    }

    private fun updateSubmitAvailability() {
        if (::submit.isInitialized) {
            // Submit is enabled only when payment and coupons are both resolved;
            // CheckoutSubmissionGate makes the final decision.
            submit.isEnabled = CheckoutSubmissionGate.enabled(paymentResolved && couponResolution.resolved)
        }
    }

    private fun expiryMillis(coupon: Coupon): Long =
        try {
            // A missing or unparsable dueTime yields 0L, and that value is passed on to the coupon
            // policies as the expiry.
            DateUtils.sdf.parse(coupon.couponDTO?.dueTime.orEmpty())?.time ?: 0L
        } catch (_: ParseException) {
            0L
        }

    private fun formatPrice(minorUnits: Number): String {
        // Uses the first configured locale on API 24 and above, and the deprecated single locale
        // below that.
        val locale =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                resources.configuration.locales[0]
            } else {
                @Suppress("DEPRECATION")
                resources.configuration.locale
            }
        return UsdPriceFormatter.format(minorUnits, locale)
    }

}
