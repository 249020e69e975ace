/*
 * Builds the display model for an area question, where the learner marks a single point on an
 * image. The description mapper supplies the description and linked media, and the media content
 * repository resolves the image content. A saved area answer becomes one coloured point on that
 * image. Corrections start empty, so this model shows no right or wrong areas.
 */
package com.m360.mobile.player.courseelements.ui.area.question.presenter

import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.design.AreaImageUiModel
import com.m360.mobile.design.Colors
import com.m360.mobile.design.M360Color
import com.m360.mobile.media.core.boundary.MediaContentRepository
import com.m360.mobile.player.courseelements.ui.area.image.MediaAreaImage
import com.m360.mobile.player.courseelements.ui.area.image.toMedia
import com.m360.mobile.player.courseelements.ui.area.question.AreaQuestionUiModel
import com.m360.mobile.player.courseelements.ui.description.DescriptionAndMediaUiModelMapper

class AreaQuestionUiModelMapper(
    private val descriptionAndMediaUiModelMapper: DescriptionAndMediaUiModelMapper,
    private val mediaContentRepository: MediaContentRepository
) {
    fun map(
        courseElement: CourseElement.Question.Area,
        userAnswer: Answer?,
        canEditAnswer: Boolean
    ): AreaQuestionUiModel {
        // Any answer whose content is not of the area kind counts as no answer, so no point is
        // drawn and sending stays off.
        val areaAnswer = userAnswer?.content as? Answer.Content.Area
        // Sending needs both an area answer and edit rights: an existing answer with canEditAnswer
        // false gives isSendAnswerEnabled false, as does canEditAnswer true with no answer.
        return AreaQuestionUiModel.Content(
            question = courseElement.question,
            descriptionAndMedia = descriptionAndMediaUiModelMapper.map(
                description = courseElement.description,
                linkedMediaId = courseElement.linkedMediaId
            ),
            areaImage = AreaImageUiModel(
                image = MediaAreaImage(
                    mediaContent = mediaContentRepository.getMediaContent(
                        media = courseElement.image.toMedia()
                    )
                ),
                width = courseElement.image.width,
                height = courseElement.image.height,
                answer = areaAnswer?.answer?.let { answer ->
                    AreaImageUiModel.Answer(
                        point = AreaImageUiModel.Answer.Point(
                            x = answer.x,
                            y = answer.y
                        ),
                        color = answerColor
                    )
                },
                corrections = emptyList()
            ),
            isSendAnswerEnabled = areaAnswer != null && canEditAnswer
        )
    }

    /**
     * The getter runs on each access, so every new point takes whatever Colors.userAnswer returns
     * at that moment.
     */
    val answerColor: M360Color get() = Colors.userAnswer
}
