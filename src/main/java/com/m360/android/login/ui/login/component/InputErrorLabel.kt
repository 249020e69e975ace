/*
 * Shows an error message in the theme's error color next to an error-tinted warning icon, with 4
 * dp of top padding and 4 dp between its items. The layout is handed to TextAlignedRow, which gets
 * the text size, the icon height and two slots. The icon slot receives a modifier from
 * TextAlignedRow that must be passed to the Icon. A preview renders a sample message inside the
 * theme.
 */
package com.m360.android.login.ui.login.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.login.R
import com.m360.android.util.extensions.accessibilityId

@Composable
internal fun InputErrorLabel(
    error: String,
    modifier: Modifier = Modifier
) {
    val textStyle = M360Theme.typography.bodyRegular
    // One painter serves both to measure the icon's height and to draw it, so both always use the
    // same image.
    val icon = painterResource(R.drawable.exclamation_triangle)
    // The painter's intrinsic height is in pixels, so it is converted to dp with the current
    // density before being passed along with the text's font size.
    TextAlignedRow(
        fontSize = textStyle.fontSize,
        iconHeight = with(LocalDensity.current) { icon.intrinsicSize.height.toDp() },
        text = {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .accessibilityId("emailPasswordError"),
                text = error,
                textAlign = TextAlign.Start,
                style = textStyle,
                color = M360Theme.colors.error
            )
        },
        icon = {
            Icon(
                modifier = it,
                painter = icon,
                contentDescription = null,
                tint = M360Theme.colors.error
            )
        },
        modifier = modifier.padding(top = 4.dp),
        arrangement = Arrangement.spacedBy(4.dp)
    )
}

@Preview
@Composable
private fun InputErrorLabelPreview() {
    // The theme wrapper is required because InputErrorLabel reads its typography and colors from
    // M360Theme.
    M360Theme {
        InputErrorLabel("The field is mandatory!")
    }
}
