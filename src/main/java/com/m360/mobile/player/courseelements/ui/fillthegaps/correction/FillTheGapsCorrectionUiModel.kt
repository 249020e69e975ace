/*
 * Holds what the correction body shows for a fill-the-gaps question: its text, optional
 * description and media, and the gap answers with their corrections.
 */
package com.m360.mobile.player.courseelements.ui.fillthegaps.correction

import com.m360.mobile.design.FillTheGaps
import com.m360.mobile.player.correction.ui.CorrectionUiModel
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia

data class FillTheGapsCorrectionUiModel(
    val question: String,
    val descriptionAndMedia: QuestionDescriptionAndMedia?,
    val fillTheGaps: FillTheGaps,
) : CorrectionUiModel.BodyUiModel
