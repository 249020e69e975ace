/*
 * Holds one quick search suggestion: its title, type text and navigation target.
 */
package com.m360.mobile.search.ui.main

data class QuickSearchItemUiModel(
    val title: String,
    val type: String,
    val navigation: SearchResultNavigation
)
