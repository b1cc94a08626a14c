package com.zalvaren.mobile.n8q4link.database

/**
 * A stored configuration. [id] is assigned by ProfileManager.create; [userOrder] sorts the list.
 */
class Profile(
    var id: Long = 0L,
    var name: String = "",
    var userOrder: Long = 0L,
    var typed: TypedProfile = TypedProfile(),
)
