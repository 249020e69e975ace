/*
 * Groups the ten named text styles that M360Theme provides through LocalM360Typography and exposes
 * through M360Theme.typography.
 */
package com.m360.android.design.compose.theme

import androidx.compose.ui.text.TextStyle

data class M360Typography(
    val headline: TextStyle,
    val largeTitle: TextStyle,
    val mediumTitle: TextStyle,
    val smallTitle: TextStyle,
    val label: TextStyle,
    val bodyBold: TextStyle,
    val bodyRegular: TextStyle,
    val mediumCaptionBold: TextStyle,
    val mediumCaptionRegular: TextStyle,
    val smallCaption: TextStyle,
)
