/*
 * Shows UserProgressView in Android Studio previews at several font scales with fixed sample data:
 * a portrait that has only an id, progress 42, score 75, and the user already selected for a
 * reminder.
 */
package com.m360.android.dashboard.ui.userbreakdown.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewFontScale
import com.m360.android.design.compose.theme.M360Theme
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.user.ui.image.UserPortrait
import com.m360.mobile.util.Id

@PreviewFontScale
@Preview(showSystemUi = true)
@Composable
private fun UserProgressViewPreview() = M360Theme {
    UserProgressView(
        userPortrait = UserPortrait(MediaContent(Id<Any>("user1"), null, null)),
        name = "Alex Sample",
        progress = 42,
        score = 75,
        isSelectedForReminder = true,
        onSelectForReminder = {}
    )
}
