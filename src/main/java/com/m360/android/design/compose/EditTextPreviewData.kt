package com.m360.android.design.compose

/**
 * One EditText state shown by the EditText previews.
 */
internal data class EditTextPreviewData(
    val label: String,
    val text: String,
    val isError: Boolean,
    val isEditable: Boolean,
)
