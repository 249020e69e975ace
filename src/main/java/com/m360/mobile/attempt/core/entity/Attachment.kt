package com.m360.mobile.attempt.core.entity

/**
 * A media attached to an answer; [filePath] is the local copy, when there is one.
 */
data class Attachment(
    val mediaId: String,
    val filePath: String? = null,
) {
    /**
     * The name shown for the attachment: its local file's name, else its media id.
     */
    val displayName: String get() = filePath?.substringAfterLast('/') ?: mediaId
}
