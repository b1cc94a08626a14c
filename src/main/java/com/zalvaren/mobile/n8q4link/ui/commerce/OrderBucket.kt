/*
 * Coarse order groups produced by CommerceDisplayPolicy.orderBucket from status codes.
 */
package com.zalvaren.mobile.n8q4link.ui.commerce

enum class OrderBucket { PAID, UNPAID, CANCELLED }
