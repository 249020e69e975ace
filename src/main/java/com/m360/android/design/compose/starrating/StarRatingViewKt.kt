/*
 * Draws a row of stars with an optional one-line caption beneath. The caption list also sets the
 * scale: its size minus one is the highest rating passed to StarRatingBar, and the rounded rating
 * picks which caption is shown. StarRatingView hands the rating, paint, direction and change
 * callback to StarRatingBar and asks captionAt for the caption, drawing no Text when it returns
 * null. The preview keeps the rating, the layout direction and the last reported rating in
 * remembered state. A button randomises the rating and a switch flips the direction.
 */
package com.m360.android.design.compose.starrating

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement.spacedBy
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Button
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.LayoutDirection.Ltr
import androidx.compose.ui.unit.LayoutDirection.Rtl
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.theme.M360Theme
import kotlin.math.max
import kotlin.math.roundToInt

@Composable
fun StarRatingView(
    isEditable: Boolean,
    rating: Float,
    captions: List<String>,
    starColor: Paint,
    captionColor: Paint,
    modifier: Modifier = Modifier,
    direction: LayoutDirection = LocalLayoutDirection.current,
    onRatingChange: (rating: Int) -> Unit = {},
) {
    Column(
        modifier = modifier,
        verticalArrangement = spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The maximum comes from the caption count, so six captions allow ratings up to 5; an
        // empty list gives 0 rather than -1 because of max.
        StarRatingBar(
            isEditable = isEditable,
            paint = starColor,
            rating = rating,
            ratingMax = max(0, captions.size - 1),
            onRatingChange = onRatingChange,
            modifier = Modifier,
            layoutDirection = direction,
        )
        // roundToInt picks the nearest index, with halves going up, so 2.5 selects caption 3; only
        // the caption Paint's color is read.
        captionAt(captions, rating.roundToInt())?.let { caption ->
            Text(
                text = caption,
                color = captionColor.color,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = M360Theme.typography.bodyRegular,
            )
        }
    }
}

@Composable
private fun StarRatingPreview() {

    // The rating is kept as an Int and turned into a Float only when passed in, so the preview
    // never shows a fractional rating.
    var rating by remember { mutableStateOf(2) }
    var direction by remember { mutableStateOf(Ltr) }
    // It stays -1 until the view first calls onRatingChange, which tells a user edit apart from
    // the starting value.
    var ratingSent by remember { mutableStateOf(-1) }

    Column(
        modifier = Modifier
            .background(Color.White)
            .padding(12.dp)
            .fillMaxWidth(),
        verticalArrangement = spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {

        // The direction goes both into this local and into the view's direction parameter, so the
        // bar and the surrounding layout flip together.
        CompositionLocalProvider(LocalLayoutDirection provides direction) {

            Box(modifier = Modifier.fillMaxWidth()) {

                // With an empty first caption, a rating of 0 shows no caption line; the six
                // entries make 5 the highest rating.
                StarRatingView(
                    isEditable = true,
                    rating = rating.toFloat(),
                    captions = listOf(
                        "",
                        "Not ok",
                        "Just ok",
                        "Great",
                        "Great - Top third",
                        "Great - Top decile",
                    ),
                    starColor = Paint().apply {
                        color = Color(24, 25, 29)
                    },
                    captionColor = Paint().apply {
                        color = Color(95, 101, 119)
                    },
                    direction = direction,
                    onRatingChange = {
                        ratingSent = it
                        rating = it
                    }
                )
            }
        }
        Spacer(Modifier.height(24.dp))

        // The range 0..5 matches the highest rating of the six captions; this path sets only
        // rating, so ratingSent does not change.
        Button(onClick = { rating = (0..5).random() }) {
            Text("randomise")
        }

        LazyRow(
            horizontalArrangement = spacedBy(20.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            item {
                Text(
                    if (direction == Ltr) "Left-To-Right"
                    else "Right-To-Left"
                )
            }
            item {
                Switch(
                    checked = direction == Rtl,
                    onCheckedChange = {
                        direction = if (it) Rtl else Ltr
                    }
                )
            }
        }
        Text("Rating sent: $ratingSent")
    }
}

/**
 * This returns a caption only when the index is in range and the text is non-empty; otherwise the
 * caller shows nothing.
 */
private fun captionAt(
    list: List<String>,
    index: Int,
): String? {
    // getOrNull gives null for a negative index or one past the end, and `== true` counts that
    // null as failing the test.
    return list.getOrNull(index).takeIf { it?.isNotEmpty() == true }
}
