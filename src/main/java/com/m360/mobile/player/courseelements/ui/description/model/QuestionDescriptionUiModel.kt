/*
 * Lists the states of the question description dialog. Loading is shown while the media loads.
 * Content holds the description and the media as a preview, embedded frame or thumbnail. Error
 * names its cause through Type.
 */
package com.m360.mobile.player.courseelements.ui.description.model

import com.m360.mobile.media.core.entity.MediaPreview
import com.m360.mobile.richtext.RichText
import com.m360.mobile.util.ui.Image

sealed class QuestionDescriptionUiModel {
    data object Loading : QuestionDescriptionUiModel()

    data class Content(
        val description: RichText?,
        val mediaPreview: MediaPreview?,
        val embedMediaFrame: String?,
        val mediaImage: Image?,
    ) : QuestionDescriptionUiModel()

    data class Error(val type: Type) : QuestionDescriptionUiModel() {
        enum class Type { UNKNOWN, MEDIA_NOT_DOWNLOADED }
    }
}
