/*
 * Formats the zip download URLs for standard learning content: one shared player package, and one
 * package per course and language.
 */
package com.m360.mobile.media.data.api.url

object RusticiMedia {

    fun getPlayerZipFile(apiUrl: String): String {
        return "$apiUrl/courses/standardLearningContent/player/zip"
    }

    fun getCourseZipFile(apiUrl: String, courseId: String, lang: String): String {
        return "$apiUrl/courses/$courseId/standardLearningContent/zip?lang=$lang"
    }
}
