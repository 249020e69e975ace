package com.m360.mobile.rustici.data

/**
 * Extracts a zip archive into a directory; returns false when the archive could not be extracted.
 */
interface FileUnzipper {
    fun unzip(zipFile: String, destinationDirectory: String): Boolean
}
