package com.m360.mobile.player.courseelements.ui.linker.correction

import com.m360.mobile.player.correction.ui.CorrectionUiModel
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia

/**
 * Correction body of a linker question: each left item with the right item the learner linked
 * to it, whether that link is right, and the right item it should be linked to.
 */
data class LinkerCorrectionUiModel(
    val question: String,
    val descriptionAndMedia: QuestionDescriptionAndMedia?,
    val items: List<Item>,
) : CorrectionUiModel.BodyUiModel {
    data class Item(
        val left: String,
        val userRight: String?,
        val correctRight: String,
        val isCorrect: Boolean,
    )
}
