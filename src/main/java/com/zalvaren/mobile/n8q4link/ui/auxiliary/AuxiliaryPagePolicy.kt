/*
 * Stateless rules that decide whether a web address or an unbind action applies, tidy and sort
 * message lists, shorten timestamps to month-day, and classify a password pair.
 */
package com.zalvaren.mobile.n8q4link.ui.auxiliary

import java.text.SimpleDateFormat
import java.util.Locale

object AuxiliaryPagePolicy {
    /**
     * Anchored at the start, so only a leading four-two-two digit prefix counts and later digits
     * are ignored.
     */
    private val DATE_PREFIX = Regex("^(\\d{4})-(\\d{2})-(\\d{2})")
    fun hasWebAddress(value: String?): Boolean = !value.isNullOrBlank()
    /**
     * A null current id lets any non-blank device id through, while an equal id is refused.
     */
    fun canUnbind(deviceId: String?, currentDeviceId: String?): Boolean = !deviceId.isNullOrBlank() && deviceId != currentDeviceId
    /**
     * Blank bodies are dropped and the rest sorted newest first; unparseable times become
     * Long.MIN_VALUE and sink to the end, and the stable sort keeps ties in input order.
     */
    fun cleanMessages(values: List<AuxiliaryMessage>): List<AuxiliaryMessage> =
        values.filter { it.content.isNotBlank() }.sortedByDescending { parseTime(it.createdTime) }
    /**
     * Joins the second and third captured groups with a hyphen, so a yyyy-MM-dd prefix becomes
     * MM-dd; blank input gives an empty string, and text without the prefix is returned unchanged.
     */
    fun messageDate(value: String): String = if (value.isBlank()) "" else DATE_PREFIX.find(value)?.let {
        "${it.groupValues[2]}-${it.groupValues[3]}"
    } ?: value
    /**
     * Both inputs are trimmed, so surrounding spaces never cause MISMATCH; emptiness is checked
     * first, so an all-space password reports EMPTY even when the confirmation differs.
     */
    fun validatePasswords(password: String, confirmation: String): PasswordValidation {
        val original = password.trim()
        val match = confirmation.trim()
        return when {
            original.isEmpty() -> PasswordValidation.EMPTY
            original != match -> PasswordValidation.MISMATCH
            else -> PasswordValidation.VALID
        }
    }
    /**
     * Any parse failure, such as missing milliseconds or offset, yields Long.MIN_VALUE instead of
     * throwing.
     */
    private fun parseTime(value: String): Long = runCatching {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).apply { isLenient = false }.parse(value)?.time ?: Long.MIN_VALUE
    }.getOrDefault(Long.MIN_VALUE)
}
