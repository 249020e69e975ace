/*
 * Draws one session slot as a row: a small dot in the model's point color, then a fixed-width
 * column with the day and hour on one line and the address below. All three texts share one body
 * style, which gains a line-through when the model asks for struck-out text.
 */
package com.m360.android.classroom.ui.view.session

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.m360.android.design.compose.theme.M360Theme

@Composable
fun SlotInSessionView(
    model: SlotInSessionViewUiModel,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
    ) {
        // Padding comes before size, so the dot is a 6dp circle inside an 18dp box (6 + 6 + 6),
        // which spaces it from the text.
        Box(
            modifier = Modifier
                .padding(6.dp)
                .size(6.dp)
                .clip(CircleShape)
                .background(model.pointColor),
        )

        // The fixed 236dp width, not the row's width, is what limits the text lines.
        Column(
            modifier = Modifier
                .padding(start = 12.dp)
                .width(236.dp),
        ) {
            // A single shared style keeps the strike-through the same on day, hour and address.
            val textStyle = if (!model.isTextStruckOut) M360Theme.typography.bodyRegular else M360Theme.typography.bodyRegular.copy(
                textDecoration = TextDecoration.LineThrough,
            )
            // SpaceBetween pins the day to the left edge and the hour to the right; with maxLines
            // = 1 each stays on one line.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = model.day,
                    color = M360Theme.colors.onBackgroundNight,
                    style = textStyle,
                    maxLines = 1,
                )
                Text(
                    text = model.hour,
                    color = M360Theme.colors.onBackgroundStar,
                    style = textStyle,
                    maxLines = 1,
                )
            }
            // With no line limit, the address can wrap within the 236dp width.
            Text(
                modifier = Modifier.padding(top = 2.dp),
                text = model.address,
                color = M360Theme.colors.onBackgroundSilver,
                style = textStyle,
            )
        }
    }
}

@Preview
@Composable
fun SlotInSessionPreview() {
    // The theme wrapper is needed because the view reads M360Theme colors and typography.
    M360Theme {
        SlotInSessionViewPreviewContent()
    }
}
