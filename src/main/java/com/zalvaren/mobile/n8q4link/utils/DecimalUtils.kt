/*
 * Number helpers that work through BigDecimal and round to two decimal places. The toYUAN and
 * toYUANFormat functions divide by 100 through divide. The toMoney functions print whole values
 * without a fraction.
 */
package com.zalvaren.mobile.n8q4link.utils

import java.math.BigDecimal

fun Float.toYUAN(): Double = divide(this, 100)

fun Float.toYUANFormat(): String = divide(this, 100).toMoney()

/**
 * A whole value drops its fraction, so 12.0f gives "12". Any other value keeps Float.toString, so
 * 12.5f gives "12.5".
 */
fun Float.toMoney(): String = if (this % 1 == 0f) this.toInt().toString() else this.toString()

fun Double.toMoney(): String = if (this % 1 == 0.0) this.toInt().toString() else this.toString()

fun minus(float1: Float, float2: Float): Double {
    val sub: BigDecimal = BigDecimal.valueOf(float1.toDouble()).subtract(
        BigDecimal.valueOf(float2.toDouble())).setScale(2, BigDecimal.ROUND_HALF_UP)
    return sub.toDouble()
}

fun multi(vararg nums: Number?): Double {
    // A null first factor counts as 0, so the product is 0. Later nulls are skipped rather than
    // zeroing the result.
    var result: BigDecimal = BigDecimal.valueOf(nums[0]?.toDouble() ?: 0.0)
    for (i in 1 until nums.size) {
        nums[i]?.let {
            result = result.multiply(BigDecimal.valueOf(it.toDouble()))
        }
    }
    return result.setScale(2, BigDecimal.ROUND_HALF_EVEN).toDouble()
}

//除法
fun divide(num1: Number?, num2: Number?): Double {
    if (num2 == 0) return 0.0
    // Rounds half-even to two places, so divide(1234, 100) gives 12.34. A null dividend counts as
    // 0.
    return BigDecimal.valueOf(num1?.toDouble() ?: 0.0).divide(
        BigDecimal.valueOf(
            num2?.toDouble() ?: 0.0
        ),2, BigDecimal.ROUND_HALF_EVEN).setScale(2, BigDecimal.ROUND_HALF_EVEN).toDouble()
}

fun Int.toYUAN(): Double = divide(this, 100)

fun Int.toYUANFormat(): String = divide(this, 100).toMoney()
