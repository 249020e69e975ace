/*
 * Holds the image reference on a course search hit; decoding requires both type and self.
 */
package com.m360.mobile.search.data.api.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("image")
@Serializable
data class ApiSearchResultCourseImage(
    val type: String,
    val self: String,
)
