/*
 * Draws a row of star icons for a rating and, when editable, lays an overlay over them that turns
 * taps and drags into whole-number ratings. The touch x position is converted from pixels to dp,
 * mapped to a star count by a lambda that depends on layout direction, and passed to the caller's
 * callback together with a haptic tick. The overlay size and the touch mapping are computed from
 * constants rather than measured, so they must match the dp values given to the star row.
 */
package com.m360.android.design.compose.starrating

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Button
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

@Composable
fun StarRatingBar(
  isEditable : Boolean,
  paint : Paint,
  rating : Float,
  ratingMax : Int,
  onRatingChange : (value : Int) -> Unit,
  modifier : Modifier = Modifier,
  layoutDirection : LayoutDirection = LocalLayoutDirection.current,
) {
  // These must equal the 28.dp size, 24.dp spacing and 4.dp content padding of the LazyRow below.
  val starSize = 28f
  val spacing = 24f
  val padding = 4f
  // One star plus the gap after it, 52 dp; each section is one rating step.
  val sectionSize = starSize + spacing
  val density : Density = LocalDensity.current
  // Maps a horizontal touch position (in dp) to a rating, honouring the layout direction
  val getStarRating : (Float) -> Int = remember(layoutDirection, ratingMax) {
    { x : Float ->
      if (layoutDirection == LayoutDirection.Ltr)
        // Adding half the gap puts each boundary mid-gap: x = 40 dp gives (40 + 12) / 52 = 1, so
        // rating 2; results above ratingMax are clamped, and only x left of the overlay gives 0.
        when {
          x < 0f -> 0
          else -> minOf(ratingMax, ((x + spacing / 2) / sectionSize).toInt() + 1)
        }
      else
        when {
          // Offsets still count from the left edge, so the scale is reversed: with ratingMax 5, x
          // = 0 gives 5 and x = 40 gives 4; far enough right the result is clamped to 0.
          x < 0f -> ratingMax
          else -> maxOf(0, ratingMax - ((x + spacing / 2) / sectionSize).toInt())
        }
    }
  }
  // Enables haptics on the host view so the tick in updateRating can play.
  val view : View = LocalView.current.apply { isHapticFeedbackEnabled = true }

  // Box stacks its children, so the overlay added below sits on top of the stars.
  Box {
    LazyRow(
      modifier = modifier,
      contentPadding = PaddingValues(4.dp),
      horizontalArrangement = Arrangement.spacedBy(24.dp),
      content = { items(ratingMax) { index -> Star(paint, index, rating, Modifier.size(size = 28.dp)) } },
    )

    // Read-only bars show only the stars.
    if (!isEditable) return@Box
    // Overlay covering the stars that receives tap and drag gestures
    Box(
      addDragGesture(
        Modifier
          .width((ratingMax * starSize + (ratingMax - 1) * spacing + 2 * padding).dp)
          .height((2 * padding + starSize).dp), density, getStarRating, onRatingChange, view
      ),
    )
  }
}

/**
 * Runs on every press and every drag move, so the callback and the tick repeat even when the
 * rating is unchanged.
 */
private fun updateRating(onRatingChange : (value : Int) -> Unit, view : View, rating : Int) {
  onRatingChange(rating)
  view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
}

/**
 * Both detectors are keyed on getStarRating, so they restart with the new lambda whenever a change
 * of direction or ratingMax replaces it.
 */
private fun addDragGesture(
  modifier : Modifier,
  density : Density,
  getStarRating : (Float) -> Int,
  onRatingChange : (value : Int) -> Unit,
  view : View,
) = modifier
  .pointerInput(getStarRating) {
    // onPress fires on pointer down, before a tap completes; the pixel x is converted to dp
    // because getStarRating works in dp.
    detectTapGestures(onPress = { offset -> offset
      .x
      .let { with(density) { it.toDp().value } }
      .let(getStarRating::invoke)
      .let { ::updateRating.invoke(onRatingChange, view, it) }
    })
  }
  .pointerInput(getStarRating) {
    detectDragGestures(
      onDrag = { change, _ -> change
        .position
        .x
        .let { with(density) { it.toDp().value } }
        .let(getStarRating::invoke)
        .let { ::updateRating.invoke(onRatingChange, view, it) }
      }
    )
  }

/**
 * The second preview uses a right-to-left locale.
 */
@Preview(backgroundColor = 0xFFFFFFFF, showBackground = true)
@Preview(backgroundColor = 0xFFFFFFFF, showBackground = true, locale = "fa")
@Composable
private fun StarRatingBarPreview() = remember { mutableStateOf(2) }
  .let { rating -> remember { mutableStateOf(LayoutDirection.Ltr) }
    .let { layoutDirection -> LazyColumn(
      Modifier.background(Color.White),
      contentPadding = PaddingValues(16.dp),
      verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
      item {
        // Providing the direction makes the row lay out the stars in it, and passing the same
        // value keeps the touch mapping in agreement.
        CompositionLocalProvider(LocalLayoutDirection provides layoutDirection.value) {
          StarRatingBar(
            isEditable = true,
            paint = Paint().apply { color = Color(24, 25, 29) },
            rating = rating.value.toFloat(),
            ratingMax = 5,
            onRatingChange = { rating.value = it },
            modifier = Modifier.background(Color.White),
            layoutDirection = layoutDirection.value
          )
        }
      }
      item {
        // Sets a random rating from 0 to 5 inclusive, showing the bar redraw from outside state.
        Button(
          onClick = { rating.value = (0..5).random() },
          content = {})
      }
      item {
        LazyRow(
          horizontalArrangement = Arrangement.spacedBy(space = 20.dp),
          verticalAlignment = Alignment.CenterVertically,
        ) {
          item {
            Text(
                if (layoutDirection.value == LayoutDirection.Ltr) "Left-To-Right"
                else "Right-To-Left"
            )
          }
          item {
            Switch(
              checked = layoutDirection.value == LayoutDirection.Rtl,
              onCheckedChange = { layoutDirection.value = if (it) LayoutDirection.Rtl else LayoutDirection.Ltr }
            )
          }
        }
      }
    }
  }
}
