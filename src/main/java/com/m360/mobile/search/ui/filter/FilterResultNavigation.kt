package com.m360.mobile.search.ui.filter

/**
 * How the filters dialog closes: without change, or with a new selection the search must apply.
 */
sealed class FilterResultNavigation {
    data object Cancel : FilterResultNavigation()
    data object Refresh : FilterResultNavigation()
}
