package com.m360.android.design.compose.placeholder

import androidx.annotation.DrawableRes
import androidx.compose.ui.Modifier

/**
 * Data class holding the content shown by a placeholder.
 */
internal data class PlaceholderData(
    val title: String,
    val description: String,
    @param:DrawableRes val icon: Int,
    val modifier: Modifier = Modifier,
    val retryAction: String? = null,
    val onRetry: () -> Unit = {}
)
