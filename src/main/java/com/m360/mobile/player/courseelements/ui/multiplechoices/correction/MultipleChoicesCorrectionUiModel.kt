package com.m360.mobile.player.courseelements.ui.multiplechoices.correction

import com.m360.mobile.player.correction.ui.CorrectionUiModel
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia
import com.m360.mobile.player.courseelements.ui.multiplechoices.question.MultipleChoicesQuestionUiModel.Content.Choice

/**
 * Correction body of a multiple choices question (or poll): the choices, the learner's selected,
 * the wrong ones disabled when a correction is known.
 */
data class MultipleChoicesCorrectionUiModel(
    val question: String,
    val descriptionAndMedia: QuestionDescriptionAndMedia?,
    val items: List<Choice>,
) : CorrectionUiModel.BodyUiModel
