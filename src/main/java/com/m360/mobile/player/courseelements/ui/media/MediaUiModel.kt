/*
 * Models the three states of a course media screen: loading, an error with placeholder content, or
 * loaded content with a media preview and navigation flags.
 */
package com.m360.mobile.player.courseelements.ui.media

import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.media.core.entity.MediaPreview
import com.m360.mobile.util.ui.Image

sealed class MediaUiModel {
    object Loading : MediaUiModel()

    data class Error(
        val placeholderContent: ErrorUiModel,
    ) : MediaUiModel()

    data class Content(
        val title: String?,
        val mediaPreview: MediaPreview,
        val embedMediaFrame: String?,
        val image: Image?,
        val isNextEnabled: Boolean,
        val isForumEnabled: Boolean,
    ) : MediaUiModel()
}
