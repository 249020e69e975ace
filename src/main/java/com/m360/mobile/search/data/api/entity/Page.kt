/*
 * Serializable paging details that carry the total number of search results.
 */
package com.m360.mobile.search.data.api.entity

import kotlinx.serialization.Serializable

@Serializable
data class Page(val total_results: Int)
