/*
 * Carries what a correction screen shows for an open, video pitch or screencast answer: the
 * question, its description and media, a status icon with texts, and the learner's answer.
 */
package com.m360.mobile.player.courseelements.ui.open

import com.m360.mobile.design.AttachmentUiModel
import com.m360.mobile.player.correction.ui.CorrectionUiModel
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia
import com.m360.mobile.richtext.RichText

data class OpenEndedCorrectionUiModel(
    val question: String,
    val descriptionAndMedia: QuestionDescriptionAndMedia?,
    val logo: Int,
    val status: String,
    val statusSubtitle: String,
    val textAnswer: RichText?,
    val attachments: List<AttachmentUiModel>?,
) : CorrectionUiModel.BodyUiModel
