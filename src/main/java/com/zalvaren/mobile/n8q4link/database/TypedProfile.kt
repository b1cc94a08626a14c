package com.zalvaren.mobile.n8q4link.database

/**
 * Where a profile's configuration lives: [path] is the local JSON file. A profile with a
 * [remoteURL] is refreshed from it by UpdateProfileWork.
 */
class TypedProfile {
    var path: String = ""
    var remoteURL: String = ""
}
