/*
 * Builds the correction body for an area question from the question, the learner's answer and its
 * correction. The question text and description go through the description mapper. The image is
 * resolved to media content through the repository. The answer point is colored by whether the
 * question checker accepts it, and every correct rectangle becomes an overlay zone. Width and
 * height are copied from the question image, and point and rectangle coordinates are passed on
 * unchanged.
 */
package com.m360.mobile.player.courseelements.ui.area.correction.presenter

import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.course.core.entity.Correction
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.design.AreaImageUiModel
import com.m360.mobile.design.Colors
import com.m360.mobile.media.core.boundary.MediaContentRepository
import com.m360.mobile.player.courseelements.core.interactor.QuestionChecker
import com.m360.mobile.player.courseelements.ui.area.image.MediaAreaImage
import com.m360.mobile.player.courseelements.ui.area.image.toMedia
import com.m360.mobile.player.courseelements.ui.description.DescriptionAndMediaUiModelMapper

class AreaCorrectionUiModelMapper(
    private val descriptionAndMediaUiModelMapper: DescriptionAndMediaUiModelMapper,
    private val questionChecker: QuestionChecker,
    private val mediaContentRepository: MediaContentRepository,
) {

    fun getCorrectionUiModel(
        question: CourseElement.Question.Area,
        userAnswer: Answer.Content.Area,
        correction: Correction.Area,
    ): AreaCorrectionUiModel {
        return AreaCorrectionUiModel(
            question = question.question,
            descriptionAndMedia = descriptionAndMediaUiModelMapper.map(question.description, question.linkedMediaId),
            image = AreaImageUiModel(
                image = mapAreaImage(question),
                width = question.image.width,
                height = question.image.height,
                answer = mapAnswer(userAnswer, correction),
                corrections = mapCorrections(correction.correction),
            ),
        )
    }

    private fun mapAreaImage(question: CourseElement.Question.Area): MediaAreaImage {
        val media = question.image.toMedia()
        // Looks up content for the media entity that toMedia builds from the question image, and
        // wraps the result without further checks.
        val mediaContent = mediaContentRepository.getMediaContent(media)
        return MediaAreaImage(mediaContent)
    }

    private fun mapAnswer(userAnswer: Answer.Content.Area, correction: Correction.Area): AreaImageUiModel.Answer {
        // Correctness decides only the color. The point is drawn at the user's raw coordinates
        // either way, in the user-answer color if it is accepted and the wrong-answer color
        // otherwise.
        val isAnswerCorrect = questionChecker.checkArea(userAnswer, correction)
        return AreaImageUiModel.Answer(
            point = AreaImageUiModel.Answer.Point(userAnswer.answer.x, userAnswer.answer.y),
            color = if (isAnswerCorrect) Colors.userAnswer else Colors.wrongAnswer,
        )
    }

    private fun mapCorrections(corrections: List<Correction.Area.Rect>): List<AreaImageUiModel.Correction> {
        // Makes one overlay per correction rectangle, in list order, all in the correct-answer
        // color. An empty list yields no overlays.
        return corrections.map {
            AreaImageUiModel.Correction(
                position = AreaImageUiModel.Correction.Rect(
                    it.startX,
                    it.startY,
                    it.endX,
                    it.endY,
                ),
                color = Colors.correctAnswer,
            )
        }
    }
}
