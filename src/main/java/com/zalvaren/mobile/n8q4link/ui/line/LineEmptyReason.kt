/*
 * Names two cases for an empty line list: CATALOG and SEARCH.
 */
package com.zalvaren.mobile.n8q4link.ui.line

enum class LineEmptyReason {
    CATALOG,
    SEARCH,
}
