/*
 * Lists the kinds of media and, for uploads, guesses the kind of a local file from its extension.
 */
package com.m360.mobile.media.core.entity

enum class MediaType {
    Cheatsheet,
    Attachment,
    Youtube,
    Powerpoint,
    Googlesheets,
    Googleslides,
    Pdf,
    Word,
    Embed,
    Excel,
    Flash,
    Image,
    Scorm,
    Video,
    Vimeo,
    Dailymotion,
    Slideshare,
    StandardLearningContent,
    Googledoc,
    ;

    fun isVideoOrImage(): Boolean = this == Video || this == Image

    companion object {
        /**
         * fromFile matches on the lowercased text after the last dot of the last path segment, so
         * "PHOTO.JPG" is Image. Both "README" (no dot) and "dir.v2/file" (the dot is not in the
         * file name) give "" and so Attachment.
         */
        private val imageExtensions = setOf("png", "jpg", "jpeg", "gif", "bmp", "webp", "heic", "heif", "svg", "jfif")
        private val videoExtensions = setOf("mp4", "mov", "m4v", "3gp", "mkv", "webm", "avi", "wmv", "mpeg", "mpg")

        /**
         * The type of a local file, from its extension; unknown extensions are attachments.
         */
        fun fromFile(filePath: String): MediaType =
            when (filePath.substringAfterLast('/').substringAfterLast('.', "").lowercase()) {
                in imageExtensions -> Image
                in videoExtensions -> Video
                "pdf" -> Pdf
                "doc", "docx", "odt" -> Word
                "xls", "xlsx", "ods" -> Excel
                "ppt", "pptx", "odp" -> Powerpoint
                else -> Attachment
            }
    }
}
