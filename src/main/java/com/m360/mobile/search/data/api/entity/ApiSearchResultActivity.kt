package com.m360.mobile.search.data.api.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The "activities" serial name is the class discriminator value of this subtype.
 */
@Serializable
@SerialName("activities")
data class ApiSearchResultActivity(
    val _id: String,
    val name: String? = null,
    val courseId: String? = null,
    val collection: ApiSearchActivityCollectionType? = null,
) : ApiPolymorphicSearchResult()
