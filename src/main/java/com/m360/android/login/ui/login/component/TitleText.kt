/*
 * Renders a login step's title as one Text in the theme's large-title style and night
 * on-background colour, passing the caller's modifier straight through.
 */
package com.m360.android.login.ui.login.component

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.m360.android.design.compose.theme.M360Theme

/**
 * The title of a login step.
 */
@Composable
internal fun TitleText(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        style = M360Theme.typography.largeTitle,
        color = M360Theme.colors.onBackgroundNight,
    )
}
