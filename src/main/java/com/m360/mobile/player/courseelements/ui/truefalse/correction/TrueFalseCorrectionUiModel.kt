/*
 * Holds a true/false question's correction body: the question, its optional description and media,
 * the user's answer and that answer's background color.
 */
package com.m360.mobile.player.courseelements.ui.truefalse.correction

import com.m360.mobile.design.M360Color
import com.m360.mobile.player.correction.ui.CorrectionUiModel
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia

internal data class TrueFalseCorrectionUiModel(
    val question: String,
    val descriptionAndMedia: QuestionDescriptionAndMedia?,
    val userAnswer: Int,
    val userAnswerBackgroundColor: M360Color,
) : CorrectionUiModel.BodyUiModel
