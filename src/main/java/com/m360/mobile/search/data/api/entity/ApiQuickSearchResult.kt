package com.m360.mobile.search.data.api.entity

/**
 * A page of quick search results of one collection; [meta] carries the total count.
 */
abstract class ApiQuickSearchResult {
    abstract val meta: Meta
}
