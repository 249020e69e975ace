/*
 * Builds media API image URLs for program sessions and program templates. Both put the raw id last
 * in the path and pass the company as a query parameter.
 */
package com.m360.mobile.media.data.api.url

import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.util.Id

object ProgramMedia {
    fun getSessionImageUrl(mediaApiUrl: String, sessionId: Id<*>, companyId: Id<Company>): String =
        "$mediaApiUrl/medias/program/session/${sessionId.raw}?company=${companyId.raw}"

    fun getTemplateImageUrl(mediaApiUrl: String, templateId: Id<*>, companyId: Id<Company>): String =
        "$mediaApiUrl/medias/program/template/${templateId.raw}?company=${companyId.raw}"
}
