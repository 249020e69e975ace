/*
 * Maps a Bongo question to its correction model: the question text, plus the description and
 * linked media that DescriptionAndMediaUiModelMapper builds, which is null when the question has
 * neither.
 */
package com.m360.mobile.player.courseelements.ui.bongo.correction.presenter

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.player.courseelements.ui.bongo.correction.BongoCorrectionUiModel
import com.m360.mobile.player.courseelements.ui.description.DescriptionAndMediaUiModelMapper

/**
 * A Bongo answer is assessed outside the app: its correction shows the question only.
 */
class BongoCorrectionUiModelMapper(
    private val mediaAndDescriptionMapper: DescriptionAndMediaUiModelMapper,
) {
    fun getCorrectionUiModel(question: CourseElement.Question.Bongo): BongoCorrectionUiModel =
        BongoCorrectionUiModel(
            question = question.question,
            descriptionAndMedia = mediaAndDescriptionMapper.map(question.description, question.linkedMediaId),
        )
}
