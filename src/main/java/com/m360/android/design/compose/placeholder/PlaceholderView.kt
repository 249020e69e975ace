/*
 * Renders an empty-state or error placeholder: a centered icon, a centered title and description,
 * and an optional primary retry button, all styled from M360Theme. The caller supplies the strings
 * and a drawable resource. The button appears only when a retry label is given, and tapping it
 * calls onRetry. A preview feeds sample data from PlaceholderProvider through the same composable
 * inside the theme and a Surface.
 */
package com.m360.android.design.compose.placeholder

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.m360.android.design.compose.M360Button
import com.m360.android.design.compose.M360ButtonStyle
import com.m360.android.design.compose.theme.M360Theme

@Composable
fun PlaceholderView(
    title: String,
    description: String,
    @DrawableRes icon: Int,
    modifier: Modifier = Modifier,
    retryAction: String? = null,
    onRetry: () -> Unit = {}
) {
    // Children align to the start, so the image and button center themselves with align, while the
    // texts fill the width and center their lines instead.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The image is decorative, so it has no content description; each side is held between 64
        // and 164 dp, and ContentScale.Inside only shrinks a larger drawable and never enlarges a
        // smaller one.
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier
                .heightIn(min = 64.dp, max = 164.dp)
                .widthIn(min = 64.dp, max = 164.dp)
                .align(Alignment.CenterHorizontally),
            contentScale = ContentScale.Inside
        )
        // The title is capped at two lines.
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 32.dp),
            textAlign = TextAlign.Center,
            maxLines = 2,
            color = M360Theme.colors.onBackgroundNight,
            style = M360Theme.typography.mediumTitle
        )
        // The description has no line limit and is inset 16dp on each side beyond the column's
        // 32dp padding.
        Text(
            text = description,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp),
            textAlign = TextAlign.Center,
            color = M360Theme.colors.onBackgroundSilver,
            style = M360Theme.typography.mediumCaptionRegular,
        )

        // A null label hides the button, so onRetry is never reachable then.
        if (retryAction != null) {
            M360Button(
                onClick = onRetry,
                text = retryAction,
                style = M360ButtonStyle.Primary,
                modifier = Modifier
                    .padding(top = 24.dp)
                    .align(Alignment.CenterHorizontally)
            )
        }
    }
}

/**
 * Renders once per value from PlaceholderProvider; M360Theme must wrap the view because its texts
 * read theme colors and typography.
 */
@Composable
@Preview
private fun PlaceholderLayoutPreview(
    @PreviewParameter(PlaceholderProvider::class) data: PlaceholderData
) {
    M360Theme {
        Surface {
            PlaceholderView(
                title = data.title,
                description = data.description,
                icon = data.icon,
                modifier = data.modifier,
                retryAction = data.retryAction,
                onRetry = data.onRetry
            )
        }
    }
}
