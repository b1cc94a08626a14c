/*
 * Screen states for the line list, as chosen by LineCatalog; Content carries lines already grouped
 * by parent.
 */
package com.zalvaren.mobile.n8q4link.ui.line

sealed interface LineCatalogState {
    data object Loading : LineCatalogState
    data class Content(val groups: List<LineGroup>) : LineCatalogState
    data class Empty(val reason: LineEmptyReason) : LineCatalogState
    data class Error(val message: String) : LineCatalogState
}
