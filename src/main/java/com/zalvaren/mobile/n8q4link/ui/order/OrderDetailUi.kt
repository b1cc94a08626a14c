/*
 * Display-ready order detail built by OrderDisplayPolicy.map; a missing amount holds 0.0 and
 * createdTime stays raw text.
 */
package com.zalvaren.mobile.n8q4link.ui.order

import com.zalvaren.mobile.n8q4link.ui.commerce.OrderBucket

data class OrderDetailUi(
    val orderNumber: String,
    val originalAmountMinor: Double,
    val amountMinor: Double,
    val createdTime: String,
    val channel: PaymentChannel,
    val bucket: OrderBucket?,
)
