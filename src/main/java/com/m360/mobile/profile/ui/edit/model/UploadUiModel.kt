package com.m360.mobile.profile.ui.edit.model

/**
 * A picture upload in progress: [progress] is the percentage sent (null when unknown), and
 * [isProcessing] is set once the file is sent and the server processes it.
 */
data class UploadUiModel(
    val progress: Int?,
    val isProcessing: Boolean,
)
