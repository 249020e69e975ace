/*
 * Builds the media API image URL of a course, scoped to the company by a query parameter.
 */
package com.m360.mobile.media.data.api.url

import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.util.Id

object CourseMedia {
    fun getImageUrl(mediaApiUrl: String, courseId: Id<*>, companyId: Id<Company>): String =
        "$mediaApiUrl/medias/course/${courseId.raw}?company=${companyId.raw}"
}
