/*
 * Draws a bordered pill with a row of overlapping round reaction icons, followed by a count text.
 * Each reaction comes as a drawable resource id plus an optional custom image. getPainterResource
 * turns each pair into the painter to draw. The icons are stacked in one Box, and spacers shift
 * them so each partly covers its neighbour.
 */
package com.m360.android.reactions.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.media.ui.image.rememberMediaContentPainter
import com.m360.mobile.reactions.ui.CustomReactionImage

/**
 * Each icon starts IMAGE_SIZE minus IMAGE_SHIFT, so 15 dp, after the previous one, which makes
 * neighbours overlap by 5 dp.
 */
private const val IMAGE_SHIFT = 5
private const val IMAGE_SIZE = 20
/**
 * Used both for the white ring and for the inner padding, so the clipped picture is 20 minus 2×2,
 * or 16 dp across.
 */
private val BORDER_WIDTH = 2.dp

@Composable
fun ReactionsCountView(
  reactions: List<Pair<Int, CustomReactionImage?>>,
  count: String,
  bordered: Boolean = true,
) {
  // With bordered false, only the padding below applies.
  val modifier = if (bordered) {
    Modifier.border(
      width = 0.5.dp,
      color = M360Theme.colors.onBackgroundAlto,
      shape = RoundedCornerShape(16.dp)
    )
  } else {
    Modifier
  }
  Row(
    modifier = modifier
      .padding(horizontal = 10.dp, vertical = 6.dp),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top,
  ) {
    Box(contentAlignment = Alignment.CenterEnd) {
      // Reversing makes the first reaction the last child drawn, so it sits on top. With three
      // reactions it gets index 2 and a 30 dp spacer, which puts it leftmost. Index 0 has no
      // spacer, so it sits flush at the right end of the Box.
      reactions.toList().reversed().forEachIndexed { index, pair ->
        Row(
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.Top
        ) {
          Image(
            modifier = Modifier
              .size(IMAGE_SIZE.dp)
              .border(
                BorderStroke(BORDER_WIDTH, Color.White),
                CircleShape
              )
              .padding(BORDER_WIDTH)
              .clip(CircleShape),
            painter = getPainterResource(pair.first, pair.second),
            contentDescription = null
          )
          // Trailing space pushes each image left so that the images overlap
          Spacer(Modifier.width((index * IMAGE_SIZE - index * IMAGE_SHIFT).dp))
        }
      }
    }
    Text(
      modifier = Modifier
        .align(Alignment.CenterVertically)
        .padding(start = 4.dp),
      text = count,
      color = M360Theme.colors.onBackgroundSilver,
      style = M360Theme.typography.mediumCaptionRegular,
    )
  }
}

/**
 * A non-null custom image wins, and resId is then ignored.
 */
@Composable
private fun getPainterResource(resId: Int, image: CustomReactionImage?): Painter {
  return if (image != null) {
    rememberMediaContentPainter(image.mediaContent)
  } else {
    painterResource(resId)
  }
}

@Composable
private fun ReactionsCountView() = M360Theme(isDarkTheme = false) {
}
