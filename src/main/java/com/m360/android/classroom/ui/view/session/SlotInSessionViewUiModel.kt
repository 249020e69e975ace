package com.m360.android.classroom.ui.view.session

import androidx.compose.ui.graphics.Color

/**
 * One slot line of a session card: the dot's colour, day, hour and address; a closed slot has its
 * texts struck out.
 */
data class SlotInSessionViewUiModel(
    val pointColor: Color,
    val day: String,
    val hour: String,
    val address: String,
    val isTextStruckOut: Boolean,
)
