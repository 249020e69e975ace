package com.m360.android.design.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.theme.M360Theme

/**
 * A custom circular progress indicator view that allows setting a background color and a progress
 * color, as well as a stroke width for both background and progress.
 *
 * This component actually combines two [CircularProgressIndicator]s: one for the background and one
 * for the progress.
 *
 * @param progress The current progress value, between 0 and 1
 * @param backgroundColor The color of the background stroke, when progress is not displayed
 * @param color The color of the progress stroke
 * @param strokeWidth The width of the ring
 */
@Composable
fun M360CircularProgressIndicator(
  progress: Float,
  modifier: Modifier = Modifier,
  color: Color = M360Theme.colors.progress,
  backgroundColor: Color = M360Theme.colors.progressBackground,
  strokeWidth: Dp = 2.dp,
) {
  // Both indicators fill the Box, so the modifier must give it a size; the two rings then overlap
  // exactly.
  Box(modifier) {
    // Drawn first with progress 1f, this full ring forms the track that the progress arc covers.
    CircularProgressIndicator(
      progress = 1f,
      modifier = Modifier.fillMaxSize(),
      color = backgroundColor,
      strokeWidth = strokeWidth,
    )
    // Drawn second so its arc paints over the track; with progress 0.25 a quarter ring shows in
    // color and the remaining three quarters show backgroundColor.
    CircularProgressIndicator(
      progress = progress,
      modifier = Modifier.fillMaxSize(),
      color = color,
      strokeWidth = strokeWidth,
    )
  }
}
