/*
 * Lays out a list of user portraits in one horizontal row, drawing each with UserPortraitView at a
 * square size and with a fixed gap between neighbours. The caller's modifier applies to the row as
 * a whole, not to each portrait. An empty list gives an empty row.
 */
package com.m360.android.user.ui.image

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.m360.android.user.R
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.user.ui.image.UserPortrait
import com.m360.mobile.util.Id

@Composable
fun UserPortraitsView(
    userPortraits: List<UserPortrait>,
    modifier: Modifier = Modifier,
    size: Dp = 16.dp,
    spacing: Dp = 4.dp,
) {
    // spacedBy puts the gap only between items, so three portraits at the 16dp default size with
    // the 4dp default gap need 3×16 + 2×4 = 56dp of width.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.Top,
    ) {
        // Every portrait gets the same content description string. Each one starts from a fresh
        // Modifier, so only the size reaches it.
        userPortraits.forEach {
            UserPortraitView(
                image = it,
                contentDescription = stringResource(R.string.user_portrait),
                modifier = Modifier.size(size),
            )
        }
    }
}

@Preview
@Composable
private fun UserPortraitsPreview() {
    // The preview relies on the default size and spacing.
    UserPortraitsView(
        listOf(
            UserPortrait(MediaContent(Id<Any>("user1"), null, null)),
            UserPortrait(MediaContent(Id<Any>("user2"), null, null)),
            UserPortrait(MediaContent(Id<Any>("user3"), null, null)),
        ),
    )
}
