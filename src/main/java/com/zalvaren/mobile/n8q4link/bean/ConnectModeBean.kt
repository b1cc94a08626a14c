/*
 * Holds three mutable Int values, icon, title and desc, each defaulting to zero when not passed.
 */
package com.zalvaren.mobile.n8q4link.bean

class ConnectModeBean(
    var icon: Int = 0,
    var title: Int = 0,
    var desc: Int = 0
)
