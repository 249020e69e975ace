package com.m360.android.validations.detail

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Distances of the detail header's collapse animation: the learner's name starts beside the
 * portrait ([textStartPadding], [titleVerticalShift] below the bar's top) and ends in the collapsed
 * bar, [titleLeftShift] further to the start.
 */
data class TopBarAnimatedValues(
    val titleVerticalShift: Dp = 48.dp,
    val textStartPadding: Dp = 64.dp,
    val titleLeftShift: Dp = 8.dp,
)
