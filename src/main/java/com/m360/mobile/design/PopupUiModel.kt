package com.m360.mobile.design

/**
 * A popup: an optional icon (drawable resource), a title, a description, and one or two buttons
 * whose labels are string resource names; the answer comes back with [requestCode].
 */
data class PopupUiModel(
    val iconResourceId: Int?,
    val title: String,
    val description: String?,
    val positiveActionNameResourceId: String,
    val negativeActionNameResourceId: String? = null,
    val restoreOnConfigChange: Boolean = true,
    val cancelable: Boolean = true,
    val requestCode: Int,
)
