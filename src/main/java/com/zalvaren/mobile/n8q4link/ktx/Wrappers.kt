package com.zalvaren.mobile.n8q4link.ktx

import io.nekohasekai.libbox.StringBox

/**
 * The boxed string, or "" when the box or its value is null.
 */
val StringBox?.unwrap: String
    get() = this?.value ?: ""
