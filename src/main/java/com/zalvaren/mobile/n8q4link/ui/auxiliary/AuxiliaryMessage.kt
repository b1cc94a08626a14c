/*
 * Plain value holder for one message: identifier, title, body text and timestamp text.
 */
package com.zalvaren.mobile.n8q4link.ui.auxiliary

data class AuxiliaryMessage(
    val id: String,
    val title: String,
    val content: String,
    val createdTime: String,
)
