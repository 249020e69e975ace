package com.m360.android.validations.list

import androidx.compose.runtime.Composable
import com.m360.android.design.compose.theme.toCompose
import com.m360.android.validations.R
import com.m360.mobile.design.Colors
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.user.ui.image.UserPortrait
import com.m360.mobile.util.Id

/**
 * Holds a fixed OpenQuestionCell sample with an empty elementId and a portrait with no download
 * URL. The long title checks how a long question is shown, and the cross icon uses the error tint.
 */
object `ComposableSingletons$OpenQuestionCellKt` {
    @Suppress("TestFunctionName", "ktlint:standard:function-naming")
    internal val `lambda-1`: @Composable (() -> Unit) = {
        OpenQuestionCell(
            elementId = "",
            image =
                UserPortrait(
                    MediaContent(
                        id = Id("userId"),
                        remote = null,
                        local = null,
                    ),
                ),
            userName = "Jean Dupont",
            title = "This is my open question that is very long to test the display",
            reviewIcon = R.drawable.ic_cross,
            reviewIconTint = Colors.error.toCompose(),
            onReviewerClick = {},
        )
    }
}
