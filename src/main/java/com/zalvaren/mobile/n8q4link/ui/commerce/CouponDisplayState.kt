/*
 * Display states for a coupon entry, chosen by CommerceDisplayPolicy.couponState.
 */
package com.zalvaren.mobile.n8q4link.ui.commerce

enum class CouponDisplayState { AVAILABLE, SELECTED, UNAVAILABLE, USED, EXPIRED }
