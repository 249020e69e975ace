/*
 * Serializable search-response metadata that holds one Page of paging details.
 */
package com.m360.mobile.search.data.api.entity

import kotlinx.serialization.Serializable

@Serializable
data class Meta(val page: Page)
