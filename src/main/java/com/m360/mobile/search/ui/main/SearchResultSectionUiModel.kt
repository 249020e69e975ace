/*
 * A titled, typed group of results with its own separate count.
 */
package com.m360.mobile.search.ui.main

data class SearchResultSectionUiModel(
    val title: String,
    val count: Int,
    val items: List<SearchResultItemUiModel>,
    val type: SearchResultSectionType
)
