package com.zalvaren.mobile.n8q4link.bean.responseBean

/**
 * One bill of the user with the price package it was for.
 */
class HistoryOrder {
    var billingDTO: BillingDTOBean? = null
    var pricePackageDTO: PricePackageDTOBean? = null

    class BillingDTOBean {
        var id: String? = null
        var tradeNo: String? = null
        /**
         * Amount paid, in minor units, as a string.
         */
        var totalPrices: String? = null
        var createdTime: String? = null
        /**
         * "1" Alipay, "2" WeChat.
         */
        var payChannel: String? = null
        /**
         * "2" paid, "4" cancelled, "1", "3" and "5" unpaid.
         */
        var status: String? = null
    }

    class PricePackageDTOBean {
        var name: String? = null
        /**
         * Minor units, float like the package's price in BuyRegionBean.
         */
        var origPrice: Float? = null
    }
}
