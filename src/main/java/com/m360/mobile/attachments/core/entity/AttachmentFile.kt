package com.m360.mobile.attachments.core.entity

/**
 * A picked file, copied on the device at [filePath].
 */
data class AttachmentFile(
    val fileName: String,
    val filePath: String,
)
