/*
 * Wraps the resolver's isSafe check as a reusable string predicate.
 */
package com.zalvaren.mobile.n8q4link.ui.activity

import com.zalvaren.mobile.n8q4link.web.H5RouteResolver

internal fun H5RouteResolver.safeRouteCheck(): (String) -> Boolean = {
    isSafe(it)
}
