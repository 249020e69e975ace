package com.m360.android.design.compose.starrating

import androidx.compose.ui.graphics.Paint

/**
 * Data class for rating layout.
 */
internal data class StarRatingData(
    val rating: Float,
    val captions: List<String>,
    val starColor: Paint,
    val captionColor: Paint,
)
