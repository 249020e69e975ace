/*
 * Lists what a sheet screen can show: a Loading singleton, Content with optional title, rich text
 * and media fields plus flags for the share-PDF button and the next action, or an Error wrapping a
 * placeholder model.
 */
package com.m360.mobile.player.courseelements.ui.sheet

import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.media.core.entity.MediaPreview
import com.m360.mobile.richtext.RichText
import com.m360.mobile.util.ui.Image

internal sealed class SheetUiModel {

    object Loading : SheetUiModel()

    data class Content(
        val title: String?,
        val content: RichText?,
        val mediaPreview: MediaPreview?,
        val mediaImage: Image?,
        val mediaEmbedFrame: String?,
        val showsSharePdfButton: Boolean,
        val isNextEnabled: Boolean,
    ) : SheetUiModel()

    data class Error(val placeholderContent: ErrorUiModel) : SheetUiModel()
}
