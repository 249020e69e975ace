/*
 * Carries what the correction screen of an area question shows: the question text, its optional
 * description and media, and the marked-up image.
 */
package com.m360.mobile.player.courseelements.ui.area.correction.presenter

import com.m360.mobile.design.AreaImageUiModel
import com.m360.mobile.player.correction.ui.CorrectionUiModel
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia

data class AreaCorrectionUiModel(
    val question: String,
    val descriptionAndMedia: QuestionDescriptionAndMedia?,
    val image: AreaImageUiModel,
) : CorrectionUiModel.BodyUiModel
