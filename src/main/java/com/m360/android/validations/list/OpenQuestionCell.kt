/*
 * Draws one tappable row for an open question: a bordered, shadowed user portrait, a column with a
 * one-line title above a one-line subtitle, and an optional tinted result icon at the end. The
 * caller supplies all data and receives the row's id through onSelected, so the row keeps no state
 * of its own.
 */
package com.m360.android.validations.list

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.user.ui.image.UserPortraitView
import com.m360.mobile.user.ui.image.UserPortrait

@Composable
fun OpenQuestionCell(
    id: String,
    userPortrait: UserPortrait,
    subtitle: String,
    title: String,
    resultIcon: Int?,
    resultIconColor: Color?,
    onSelected: (String) -> Unit
) {
    // Padding comes before clickable, so the 16dp end strip lies outside the tap area and taps
    // there do not call onSelected.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(end = 16.dp)
            .clickable { onSelected(id) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 16dp padding is applied outside the 30dp size, so the portrait slot takes 62dp
        // across while the border and shadow follow only the 30dp circle.
        UserPortraitView(
            userPortrait,
            subtitle,
            Modifier.padding(16.dp)
                .size(30.dp)
                .border(
                    BorderStroke(2.dp, Color.White),
                    CircleShape
                )
                .shadow(2.dp, CircleShape)
        )
        // Weight 1f gives the text column whatever width the portrait and icon leave, so long text
        // is cut off with an ellipsis instead of pushing the icon out of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Title(title)
            Subtitle(subtitle)
        }
        // The result icon is only shown when both the drawable and its tint are known
        if (resultIcon != null && resultIconColor != null) {
            ResultIcon(resultIcon, resultIconColor)
        }
    }
}

@Composable
private fun Title(title: String, modifier: Modifier = Modifier) {
    Text(
        text = title,
        modifier = modifier,
        color = M360Theme.colors.onBackgroundNight,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = M360Theme.typography.label
    )
}

@Composable
private fun Subtitle(subtitle: String, modifier: Modifier = Modifier) {
    Text(
        text = subtitle,
        modifier = modifier,
        color = M360Theme.colors.onBackgroundSilver,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = M360Theme.typography.mediumCaptionRegular
    )
}

@Composable
private fun ResultIcon(drawable: Int, iconColor: Color, modifier: Modifier = Modifier) {
    // With no content description, accessibility services skip the icon, and the tint filter
    // recolours the drawable with iconColor.
    Image(
        painter = painterResource(drawable),
        contentDescription = null,
        modifier = modifier
            .padding(start = 16.dp)
            .size(16.dp),
        colorFilter = ColorFilter.tint(iconColor)
    )
}

@Preview
@Composable
private fun OpenQuestionCellPreview() {
    M360Theme {

    }
}
