/*
 * Holds one stored composable lambda that renders an OpenQuestionCell with fixed sample data: an
 * empty id, a portrait from media content with neither a remote nor a local source, a long title
 * for checking the layout, and a cross icon tinted with the error color.
 */
package com.m360.android.validations.list

import androidx.compose.runtime.Composable
import com.m360.android.design.compose.theme.toCompose
import com.m360.android.validations.R
import com.m360.mobile.design.Colors
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.user.ui.image.UserPortrait
import com.m360.mobile.util.Id

object ComposableSingletonsOpenQuestionCellKt {
    /**
     * The lambda is a property of an object, so it is created once and the same instance is
     * reused; its onSelected callback does nothing, so selecting the cell has no effect.
     */
    @Suppress("TestFunctionName", "ktlint:standard:function-naming")
    internal val `lambda-1`: @Composable (() -> Unit) = {
        OpenQuestionCell(
            id = "",
            userPortrait =
                UserPortrait(
                    MediaContent(
                        id = Id<Any>("userId"),
                        remote = null,
                        local = null,
                    ),
                ),
            subtitle = "Jean Dupont",
            title = "This is my open question that is very long to test the display",
            resultIcon = R.drawable.ic_cross,
            resultIconColor = Colors.error.toCompose(),
            onSelected = {},
        )
    }
}
