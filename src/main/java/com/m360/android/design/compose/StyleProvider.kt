package com.m360.android.design.compose

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

/**
 * Supplies every button style to the button previews.
 */
internal class StyleProvider : CollectionPreviewParameterProvider<M360ButtonStyle>(M360ButtonStyle.entries)
