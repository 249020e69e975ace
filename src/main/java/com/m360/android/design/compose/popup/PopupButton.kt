package com.m360.android.design.compose.popup

import com.m360.android.design.compose.M360ButtonStyle

/**
 * One button of a [Popup]: its label, the accessibility id set on it, what a click does and its
 * style.
 */
data class PopupButton(
    val text: String,
    val accessibilityId: String = "",
    val onClick: () -> Unit,
    val style: M360ButtonStyle = M360ButtonStyle.Primary,
)
