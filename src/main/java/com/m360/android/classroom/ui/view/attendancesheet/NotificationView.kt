/*
 * Stacks a 64 dp image, a title and a message in a column, centred horizontally with 16 dp between
 * them. icon is a drawable resource id read by painterResource. The image has no content
 * description, so screen readers rely on the two texts.
 */
package com.m360.android.classroom.ui.view.attendancesheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.theme.M360Theme

/**
 * A centred icon with a title and a message under it: the outcome of a check-in, or why the sheet
 * can't be signed.
 */
@Composable
fun NotificationsView(
    icon: Int,
    title: String,
    message: String,
    modifier: Modifier = Modifier,
) {
    // spacedBy with CenterVertically both spaces the children and centres them as a group, which
    // shows only when the modifier gives more height than the content needs.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(64.dp),
        )
        Text(
            text = title,
            color = M360Theme.colors.informal,
            textAlign = TextAlign.Center,
            style = M360Theme.typography.smallTitle,
        )
        Text(
            text = message,
            color = M360Theme.colors.onBackgroundDove,
            textAlign = TextAlign.Center,
            style = M360Theme.typography.bodyRegular,
        )
    }
}
