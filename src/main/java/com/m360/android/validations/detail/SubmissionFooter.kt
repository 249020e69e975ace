/*
 * Draws a pager footer: a row of dots with one highlighted for the current element, then a centred
 * text label giving the element's number out of the total.
 */
package com.m360.android.validations.detail

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.m360.android.design.compose.theme.M360Theme
import com.m360.mobile.util.ui.Strings

/**
 * Footer that displays the dots indicating the pager element [currentIndex] out of [count] and the
 * number of the current element.
 *
 */
@Composable
internal fun SubmissionFooter(
    count: Int?,
    currentIndex: Int,
    modifier: Modifier = Modifier
) {
    // With a null or zero count nothing is emitted, so the footer takes no space at all.
    if (count == null || count == 0) {
        return
    }
    // The fixed 68dp height holds the 16dp top spacer, the 8dp dots, the 8dp text padding and the
    // label.
    Column(
        modifier = modifier.height(68.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            (0 until count).forEach { index ->
                Dot(
                    color = if (index == currentIndex) {
                        // Only the dot whose index equals currentIndex gets the neutral foreground
                        // colour; every other dot uses the border colour.
                        M360Theme.colors.foregroundNeutralRegular
                    } else {
                        M360Theme.colors.borderRegular
                    }
                )
                // Gaps go only between dots, so count 3 gives three 8dp dots and two 8dp gaps, a
                // row 40dp wide.
                if (index < count - 1) {
                    Spacer(Modifier.width(8.dp))
                }
            }
        }
        // The label is 1-based: currentIndex 0 with count 5 passes 1 and 5 to the format key.
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = Strings.format("submission_pager_count", currentIndex + 1, count),
            color = M360Theme.colors.onBackgroundNight,
            style = M360Theme.typography.bodyBold,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Fills a circle whose diameter matches the 8dp canvas.
 */
@Composable
private fun Dot(color: Color) {
    return Canvas(
        modifier = Modifier.size(8.dp)
    ) {
        drawCircle(
            color = color
        )
    }
}
