/*
 * Maps raw order fields into OrderDetailUi with defaults for missing values, and decides whether
 * an order's bucket passes a list filter.
 */
package com.zalvaren.mobile.n8q4link.ui.order

import com.zalvaren.mobile.n8q4link.ui.commerce.CommerceDisplayPolicy
import com.zalvaren.mobile.n8q4link.ui.commerce.OrderBucket

object OrderDisplayPolicy {
    /**
     * Bad input never throws: a blank tradeNo falls back to billId, a null originalPrice becomes
     * 0.0, and a non-numeric totalPrices such as "abc" becomes 0.0 just like null.
     */
    fun map(
        billId: String?,
        tradeNo: String?,
        originalPrice: Number?,
        totalPrices: String?,
        createdTime: String?,
        payChannel: String?,
        status: String?,
    ): OrderDetailUi = OrderDetailUi(
        // Prefer the trade number, falling back to the bill id when it is blank.
        orderNumber = tradeNo?.takeIf { it.isNotBlank() } ?: billId.orEmpty(),
        originalAmountMinor = originalPrice?.toDouble() ?: 0.0,
        amountMinor = totalPrices?.toDoubleOrNull() ?: 0.0,
        createdTime = createdTime.orEmpty(),
        channel = when (payChannel) {
            "1" -> PaymentChannel.ALIPAY
            "2" -> PaymentChannel.WECHAT
            else -> PaymentChannel.OTHER
        },
        bucket = CommerceDisplayPolicy.orderBucket(status),
    )

    /**
     * A null bucket passes only ALL, and each other filter needs an exact bucket match.
     */
    fun matches(bucket: OrderBucket?, filter: OrderListFilter): Boolean {
        return when (filter) {
            OrderListFilter.ALL -> true
            OrderListFilter.PAID -> bucket == OrderBucket.PAID
            OrderListFilter.UNPAID -> bucket == OrderBucket.UNPAID
            OrderListFilter.CANCELLED -> bucket == OrderBucket.CANCELLED
        }
    }
}
