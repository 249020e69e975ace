package com.m360.mobile.util

import java.io.File

/**
 * Reads the metadata of a media [file].
 */
class MediaMetadataExtractor(val file: File) {
    /**
     * The duration of the media in milliseconds, null when unknown.
     */
    fun duration(): Long? = AndroidMediaMetadataExtractor(this).duration()
}
