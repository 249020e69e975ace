/*
 * Shows a muted "nothing available" marker made of a small tinted cross icon followed by the given
 * text in upper case. The icon and text sit side by side in one vertically centred row. Both take
 * the same silver colour from the theme.
 */
package com.m360.android.classroom.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.m360.android.classroom.R
import com.m360.android.design.compose.theme.M360Theme

@Composable
internal fun NoSlotView(
    text: String,
    modifier: Modifier = Modifier,
) =
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // The icon is decorative, with a null content description, so accessibility services read
        // only the text.
        Image(
            painter = painterResource(R.drawable.ic_cross_circle_red),
            contentDescription = null,
            modifier = Modifier.height(18.dp),
            colorFilter = ColorFilter.tint(M360Theme.colors.onBackgroundSilver),
        )
        Text(
            text = text.uppercase(),
            modifier = Modifier.padding(start = 6.dp),
            color = M360Theme.colors.onBackgroundSilver,
            style = M360Theme.typography.mediumCaptionBold
        )
    }

@Preview(showBackground = true)
@Composable
fun NoSlotPreview() {
    // The preview wraps the view in M360Theme because the view reads its colours and typography
    // from it.
    M360Theme {
        NoSlotView("no slot")
    }
}
