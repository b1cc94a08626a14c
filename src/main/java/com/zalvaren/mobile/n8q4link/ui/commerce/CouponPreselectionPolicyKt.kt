@file:JvmName("CouponPreselectionPolicyKt")

package com.zalvaren.mobile.n8q4link.ui.commerce

/**
 * Changing these values breaks lookups of extras stored under the old keys.
 */
const val EXTRA_PRESELECTED_COUPON_ID = "extra_preselected_coupon_id"
const val EXTRA_SELECTED_COUPON_ID = "extra_selected_coupon_id"
