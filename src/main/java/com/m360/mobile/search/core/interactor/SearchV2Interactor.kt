package com.m360.mobile.search.core.interactor

/**
 * At most three results per section.
 */
private const val SEARCH_LIMIT = 3
