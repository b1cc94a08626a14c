/*
 * Tells the web screen to load a URL, show its error state, or do nothing.
 */
package com.zalvaren.mobile.n8q4link.web

sealed interface WebPageLoadAction {
    data class Load(val url: String) : WebPageLoadAction
    data object ShowError : WebPageLoadAction
    data object None : WebPageLoadAction
}
