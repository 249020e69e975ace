package com.m360.mobile.attachments.navigation

/**
 * What the screen must tell the user after a picking attempt failed.
 */
sealed class AttachmentPickerEvent {
    data class PermissionDenied(val permanentlyDenied: Boolean) : AttachmentPickerEvent()
    data class FileTooBig(val message: String) : AttachmentPickerEvent()
}
