package com.m360.android.design.compose.starrating

import androidx.compose.ui.graphics.Paint

/**
 * Data class for rating layout.
 */
data class StarRatingData(
    val grade: Float,
    val captions: List<String>,
    val starColor: Paint,
    val captionColor: Paint,
)
