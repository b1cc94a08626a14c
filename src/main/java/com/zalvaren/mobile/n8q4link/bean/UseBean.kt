package com.zalvaren.mobile.n8q4link.bean

/**
 * A row of UseAdapter: viewType 0 is a title row, any other a row with a name and an icon.
 */
class UseBean(
    var name: String? = null,
    var res: Int = 0,
    var viewType: Int = 0
)
