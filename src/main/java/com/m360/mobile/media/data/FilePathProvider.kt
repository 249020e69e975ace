package com.m360.mobile.media.data

/**
 * Paths of the files of the standard learning content player and of its courses.
 */
interface FilePathProvider {
    fun getCourseDirectoryPath(courseId: String): String
    fun getCourseZipFilePath(courseId: String): String
    fun getPlayerHomeWebPagePath(): String
    fun getPlayerConfigurationFilePath(): String
    fun getPlayerDirectoryPath(): String
    fun getPlayerZipFilePath(): String
}
