package com.zalvaren.mobile.n8q4link.bean.responseBean

import java.io.Serializable

/**
 * One entry of the user's coupons: the user's coupon and the package that defines its value.
 * Serializable, because it travels back to checkout as the "coupon" extra.
 */
class Coupon : Serializable {
    var couponDTO: CouponDTOBean? = null
    var couponPackageBean: CouponPackageBean? = null

    class CouponDTOBean : Serializable {
        var id: String? = null
        var name: String? = null
        /**
         * "1" once the coupon has been used.
         */
        var used_flag: String? = null
        /**
         * "yyyy-MM-dd HH:mm:ss", as the server sends it.
         */
        var dueTime: String? = null
    }

    class CouponPackageBean : Serializable {
        /**
         * "1" keeps discountValue percent of the price, "2" takes discountValue off it.
         */
        var type: String? = null
        var description: String? = null
        /**
         * Minimum order, in minor units; 0 means any order.
         */
        var conditionPrice: Long = 0
        /**
         * Minor units for type "2", a retained percentage for type "1".
         */
        var discountValue: Long = 0
    }
}
