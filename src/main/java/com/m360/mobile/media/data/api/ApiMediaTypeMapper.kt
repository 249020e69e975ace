/*
 * Converts the media type strings sent by the API into MediaType values, with no fallback for
 * unknown types.
 */
package com.m360.mobile.media.data.api

import com.m360.mobile.media.core.entity.MediaType

/**
 * Matching is exact and case-sensitive, so "PDF" throws; "slideshow" and "powerpoint" both yield
 * Powerpoint, and any unlisted string raises IllegalArgumentException instead of returning null.
 */
internal fun String.toMediaType() = when (this) {
    "cheatsheet" -> MediaType.Cheatsheet
    "attachment" -> MediaType.Attachment
    "youtube" -> MediaType.Youtube
    "slideshow" -> MediaType.Powerpoint
    "googlesheet" -> MediaType.Googlesheets
    "googleslide" -> MediaType.Googleslides
    "pdf" -> MediaType.Pdf
    "word" -> MediaType.Word
    "embed" -> MediaType.Embed
    "excel" -> MediaType.Excel
    "flash" -> MediaType.Flash
    "image" -> MediaType.Image
    "scorm" -> MediaType.Scorm
    "video" -> MediaType.Video
    "vimeo" -> MediaType.Vimeo
    "powerpoint" -> MediaType.Powerpoint
    "dailymotion" -> MediaType.Dailymotion
    "slideshare" -> MediaType.Slideshare
    "standardLearningContent" -> MediaType.StandardLearningContent
    "googledoc" -> MediaType.Googledoc
    else -> throw IllegalArgumentException("Unexpected media type $this")
}
