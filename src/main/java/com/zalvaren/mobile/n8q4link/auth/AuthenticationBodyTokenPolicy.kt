/*
 * Takes the token out of an auth response and returns it with exactly one "Bearer " prefix, or
 * null when there is none.
 */
package com.zalvaren.mobile.n8q4link.auth

import com.zalvaren.mobile.n8q4link.bean.responseBean.BaseResponse
import com.zalvaren.mobile.n8q4link.bean.responseBean.UserBean

import kotlin.jvm.JvmStatic

object AuthenticationBodyTokenPolicy {
    @JvmStatic
    fun bearerToken(response: BaseResponse<*>): String? {
        // Data that is not a UserBean, and a token that is blank, both lead to null.
        val bearer = (response.data as? UserBean)?.token?.trim().orEmpty()
        if (bearer.isEmpty()) return null
        // For example, "bearer abc" is stripped to "abc" and returned as "Bearer abc".
        val bare = if (bearer.startsWith("Bearer ", ignoreCase = true)) {
            bearer.substring(7).trim()
        } else {
            bearer
        }.ifEmpty { null } ?: return null
        return "Bearer $bare"
    }
}
