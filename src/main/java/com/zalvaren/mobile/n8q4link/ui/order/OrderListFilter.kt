/*
 * List filter choices; ALL passes every order, and the rest each match one OrderBucket.
 */
package com.zalvaren.mobile.n8q4link.ui.order

enum class OrderListFilter {
    ALL,
    PAID,
    UNPAID,
    CANCELLED,
}
