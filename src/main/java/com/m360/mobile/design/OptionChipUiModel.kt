package com.m360.mobile.design

/**
 * A small chip of a training's options: an optional icon (drawable resource), a bold [label]
 * followed by a regular [suffix], both drawn in [labelColor] (the theme's default when null);
 * [testTag] names the chip for UI tests.
 */
data class OptionChipUiModel(
    val icon: Int? = null,
    val label: String? = null,
    val suffix: String? = null,
    val labelColor: M360Color? = null,
    val testTag: String? = null,
)
