/*
 * Sealed base for search hits, so every subtype must supply a string id.
 */
package com.m360.android.search.core.entity

sealed class SearchResult {
    abstract val id: String
}
