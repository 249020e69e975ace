/*
 * Formats the sheet export-to-PDF URL under the main API, with the course id and language as query
 * parameters.
 */
package com.m360.mobile.media.data.api.url

import com.m360.mobile.util.Id

object SheetMedia {

    fun getPdfUrl(
        apiUrl: String,
        sheetId: Id<*>,
        courseId: Id<*>,
        language: String,
    ): String {
        return "$apiUrl/sheets/${sheetId.raw}/exportToPDF?courseId=${courseId.raw}&lang=$language"
    }
}
