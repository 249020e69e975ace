package com.m360.android.design.compose.placeholder

import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.tooling.preview.Preview

import com.m360.android.design.compose.theme.M360Theme

/**
 * A composable function that displays a circular progress indicator.
 *
 * This function provides a loading indicator with customizable modifier and color.
 * In inspection mode it shows a determinate indicator with a fixed progress value.
 *
 * @param modifier Optional [Modifier] to be applied to the progress indicator
 * @param color The color of the progress indicator, defaults to the theme's loading color
 */
@Composable
fun LoadingView(
    modifier: Modifier = Modifier,
    color: Color = M360Theme.colors.loading
) {
    // Previews and layout inspection render a still frame, so the indeterminate spinner would show
    // nothing meaningful; a fixed progress of 0.8 draws a visible arc instead.
    if (LocalInspectionMode.current) {
        CircularProgressIndicator(
            progress = 0.8f,
            modifier = modifier,
            color = color
        )
    } else {
        // Without a progress value the indicator is indeterminate and animates until removed from
        // composition.
        CircularProgressIndicator(
            modifier = modifier,
            color = color
        )
    }
}

@Preview
@Composable
private fun LoadingPreview() {
    // Uses the defaults, so the preview reflects the theme's loading color.
    LoadingView()
}
