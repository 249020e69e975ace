/*
 * Search result decoded for the type name "paths"; only _id is required and the other fields
 * default to null.
 */
package com.m360.mobile.search.data.api.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("paths")
data class ApiSearchResultPath(
    val _id: String,
    val author: String? = null,
    val name: String? = null,
) : ApiPolymorphicSearchResult()
