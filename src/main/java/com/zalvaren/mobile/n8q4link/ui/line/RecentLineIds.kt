/*
 * Keeps a most-recent-first list of at most five trimmed line ids; recording an id already present
 * moves it to the front.
 */
package com.zalvaren.mobile.n8q4link.ui.line

object RecentLineIds {
    private const val LIMIT = 5

    fun record(current: List<String>, rawId: String): List<String> {
        val id = rawId.trim()
        // A blank id leaves the order unchanged and only cuts the list to five.
        if (id.isEmpty()) return current.take(LIMIT)
        return (listOf(id) + current.filterNot { it == id }).take(LIMIT)
    }
}
