package com.m360.mobile.attachments.core

import com.m360.mobile.attachments.core.entity.AttachmentFile

/**
 * Lets the user pick or capture a file to attach; each call gives its outcome to its handler,
 * once the platform's picker answered (see [onResult]).
 */
interface AttachmentPicker {
    fun pickFile(handler: (Result) -> Unit)
    fun pickGallery(handler: (Result) -> Unit)
    fun pickVideoFromGallery(handler: (Result) -> Unit)
    fun takePhoto(handler: (Result) -> Unit)
    fun recordVideo(handler: (Result) -> Unit)

    /** Gives the picker the answer of the platform's picker; [uriString] is null when none. */
    suspend fun onResult(requestCode: Int, resultCode: Int, uriString: String?)

    sealed class Result {
        /** A permission the picker needs was refused, for good when [permanently]. */
        data class Denied(val permanently: Boolean) : Result()

        data class Picked(val attachmentFile: AttachmentFile) : Result()

        /** [message] tells the user the size limit. */
        data class FileTooBig(val message: String) : Result()
    }
}
