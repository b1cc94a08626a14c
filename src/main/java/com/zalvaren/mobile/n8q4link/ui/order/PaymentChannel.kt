/*
 * Payment channel chosen from the codes "1" and "2"; any other code becomes OTHER.
 */
package com.zalvaren.mobile.n8q4link.ui.order

enum class PaymentChannel {
    ALIPAY,
    WECHAT,
    OTHER,
}
