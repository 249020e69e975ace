package com.m360.android.scorm.core.boundary

/**
 * Where the files of a SCORM package are read from: the platform online, the local web server
 * offline.
 */
interface ScormRepository {
    /**
     * Base URL the SCORM content page is loaded under, ending with a slash.
     */
    fun getIFrameBaseUrl(scormId: String): String

    /**
     * Full URL of one file of the package, from its path inside the package.
     */
    fun getResourceUrl(scormId: String, resourcePath: String): String =
        getIFrameBaseUrl(scormId) + resourcePath.removePrefix("/")
}
