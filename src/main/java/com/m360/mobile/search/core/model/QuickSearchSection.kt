/*
 * Holds typed quick-search hits and a separate total count, empty by default.
 */
package com.m360.mobile.search.core.model

data class QuickSearchSection<R: QuickSearchItem>(
    val results: List<R> = emptyList(),
    val totalResults: Int = 0,
)
