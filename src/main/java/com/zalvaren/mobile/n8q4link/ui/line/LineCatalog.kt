/*
 * Turns a flat list of LineSummary entries into screen state. It filters by a trimmed,
 * case-insensitive substring query, groups the surviving lines by parentId, and reduces the result
 * to Loading, Error, Empty or Content. state searches service fields as well as country and
 * location, while orderState searches country, location and a combined label. Both end in
 * stateFrom.
 */
package com.zalvaren.mobile.n8q4link.ui.line

object LineCatalog {
    fun filter(lines: List<LineSummary>, rawQuery: String): List<LineSummary> {
        val query = rawQuery.trim()
        // A blank or whitespace-only query returns the input list unchanged.
        if (query.isEmpty()) return lines
        return lines.filter { line ->
            listOf(line.serviceType, line.serviceDescription, line.country, line.location)
                .any { value -> value.contains(query, ignoreCase = true) }
        }
    }

    fun group(lines: List<LineSummary>): List<LineGroup> {
        // groupBy keeps parentIds in first-appearance order and keeps line order within each
        // group. Each group's title fields come from its first line, so later differing values are
        // ignored.
        return lines.groupBy { it.parentId }.map { (_, groupLines) ->
            val first = groupLines.first()
            LineGroup(
                first.serviceType,
                first.serviceDescription,
                groupLines
            )
        }
    }

    fun resolveRecent(ids: List<String>, lines: List<LineSummary>): List<LineSummary> {
        val byId = lines.associateBy { it.id }
        // The result follows the order of ids: unknown ids are dropped and repeated ids repeat. If
        // several lines share an id, the last one wins.
        return ids.mapNotNull { byId[it] }
    }

    fun state(
        lines: List<LineSummary>,
        rawQuery: String,
        isLoading: Boolean = false,
        errorMessage: String? = null
    ): LineCatalogState {
        val filtered = filter(lines, rawQuery)
        return stateFrom(filtered, rawQuery, isLoading, errorMessage)
    }

    /**
     * Order-page filtering: matches country name, location name, or "country-location" label format.
     */
    fun orderState(
        lines: List<LineSummary>,
        rawQuery: String,
        isLoading: Boolean = false,
        errorMessage: String? = null
    ): LineCatalogState {
        val query = rawQuery.trim()
        val filtered = if (query.isEmpty()) {
            lines
        } else {
            lines.filter { line ->
                listOf(line.country, line.location, "${line.country}-${line.location}")
                    .any { it.contains(query, ignoreCase = true) }
            }
        }
        return stateFrom(filtered, rawQuery, isLoading, errorMessage)
    }

    private fun stateFrom(
        filtered: List<LineSummary>,
        rawQuery: String,
        isLoading: Boolean,
        errorMessage: String?
    ): LineCatalogState {
        // Loading outranks an error and an error outranks results, so lines are shown only when
        // neither is set.
        if (isLoading) return LineCatalogState.Loading
        if (!errorMessage.isNullOrBlank()) return LineCatalogState.Error(errorMessage)
        if (filtered.isEmpty()) {
            // CATALOG means no query was given; SEARCH means a query matched nothing.
            return LineCatalogState.Empty(if (rawQuery.isBlank()) LineEmptyReason.CATALOG else LineEmptyReason.SEARCH)
        }
        return LineCatalogState.Content(group(filtered))
    }
}
