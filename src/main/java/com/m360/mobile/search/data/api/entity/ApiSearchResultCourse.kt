/*
 * Decodes one course search hit as a subtype of ApiPolymorphicSearchResult; a missing name or
 * author becomes null and a missing mobileFriendly becomes true.
 */
package com.m360.mobile.search.data.api.entity

import com.m360.mobile.course.data.api.ApiCourseExternalContent
import com.m360.mobile.training.data.api.ApiCourseProgress
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("courses")
@Serializable
data class ApiSearchResultCourse(
    val _id: String,
    val name: String? = null,
    val author: String? = null,
    val mobileFriendly: Boolean = true,
    val userCourseProgress: ApiCourseProgress?,
    val externalContent: ApiCourseExternalContent?,
    val courseImage: ApiSearchResultCourseImage?,
) : ApiPolymorphicSearchResult() {
    /**
     * Null when courseImage is absent, otherwise its self string.
     */
    val courseImageName
        get() = courseImage?.self
}
