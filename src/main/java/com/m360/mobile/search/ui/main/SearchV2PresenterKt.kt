/*
 * Helpers for the search presenter: a debounce delay value and flattening of a successful
 * quick-search response.
 */
package com.m360.mobile.search.ui.main

import com.m360.mobile.search.core.interactor.QuickSearchInteractor
import com.m360.mobile.search.core.model.QuickSearchItem

private const val DEBOUNCE_INTERVAL = 200L

/**
 * Concatenates in the fixed order courses, paths, program sessions, then activities; empty groups
 * add nothing.
 */
internal fun QuickSearchInteractor.Response.Success.getCombinedItems(): List<QuickSearchItem> {
    return courses.results +
            paths.results +
            programSessions.results +
            activities.results
}
