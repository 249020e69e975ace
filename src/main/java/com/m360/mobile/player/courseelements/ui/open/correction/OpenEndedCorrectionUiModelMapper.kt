/*
 * Turns a learner's answer to an open, video pitch or screencast question into the correction UI
 * model. Each overload maps the question's description and media the same way and takes its logo,
 * status and subtitle from the correction result. Only the open overload carries text and a list
 * of attachments; the other two wrap their single attachment in a one-element list and have no
 * text. Only open questions can be shown as polls, which override the correction result.
 */
package com.m360.mobile.player.courseelements.ui.open.correction

import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.player.courseelements.ui.attachment.AttachmentUiModelMapper
import com.m360.mobile.player.courseelements.ui.description.DescriptionAndMediaUiModelMapper
import com.m360.mobile.player.courseelements.ui.open.OpenEndedCorrectionUiModel
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings

class OpenEndedCorrectionUiModelMapper(
    private val descriptionAndMediaMapper: DescriptionAndMediaUiModelMapper,
    private val attachmentsMapper: AttachmentUiModelMapper,
) {
    /**
     * When isPoll is true, isCorrect is ignored and the answer-sent resources are used instead.
     */
    fun getCorrectionUiModel(
        question: CourseElement.Question.Open,
        userAnswer: Answer.Content.Open,
        isCorrect: Boolean?,
        isPoll: Boolean = false,
    ): OpenEndedCorrectionUiModel {
        // The destructuring depends on the Triple order: icon resource, status text, then
        // subtitle.
        val (logo, status, statusSubtitle) =
            if (isPoll) getPollResources() else getQuestionResources(isCorrect)

        // An empty text answer is turned into null, like a missing one, so no empty rich text is
        // shown; non-empty text goes through the single-argument map to become RichText. An empty
        // attachment list stays an empty list, not null.
        return OpenEndedCorrectionUiModel(
            question = question.question,
            descriptionAndMedia =
                descriptionAndMediaMapper.map(
                    description = question.description,
                    linkedMediaId = question.linkedMediaId,
                ),
            logo = logo,
            status = status,
            statusSubtitle = statusSubtitle,
            textAnswer =
                userAnswer
                    .answer
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { descriptionAndMediaMapper.map(it) },
            attachments = userAnswer.attachments.map { attachmentsMapper.map(it) },
        )
    }

    /**
     * This overload has no poll variant, so its status always follows isCorrect.
     */
    fun getCorrectionUiModel(
        question: CourseElement.Question.VideoPitch,
        userAnswer: Answer.Content.VideoPitch,
        isCorrect: Boolean?,
    ): OpenEndedCorrectionUiModel {
        // A video pitch always has exactly one attachment and no text answer.
        val (logo, status, statusSubtitle) = getQuestionResources(isCorrect)
        return OpenEndedCorrectionUiModel(
            question = question.question,
            descriptionAndMedia =
                descriptionAndMediaMapper.map(
                    description = question.description,
                    linkedMediaId = question.linkedMediaId,
                ),
            logo = logo,
            status = status,
            statusSubtitle = statusSubtitle,
            textAnswer = null,
            attachments = listOf(attachmentsMapper.map(userAnswer.attachment)),
        )
    }

    /**
     * Built the same way as the video pitch overload, with the screencast's single attachment.
     */
    fun getCorrectionUiModel(
        question: CourseElement.Question.Screencast,
        userAnswer: Answer.Content.Screencast,
        isCorrect: Boolean?,
    ): OpenEndedCorrectionUiModel {
        val (logo, status, statusSubtitle) = getQuestionResources(isCorrect)
        return OpenEndedCorrectionUiModel(
            question = question.question,
            descriptionAndMedia =
                descriptionAndMediaMapper.map(
                    description = question.description,
                    linkedMediaId = question.linkedMediaId,
                ),
            logo = logo,
            status = status,
            statusSubtitle = statusSubtitle,
            textAnswer = null,
            attachments = listOf(attachmentsMapper.map(userAnswer.attachment)),
        )
    }

    /**
     * Uses the same icon as a correct answer and the same status as a pending correction, with its
     * own subtitle.
     */
    private fun getPollResources(): Triple<Int, String, String> =
        Triple(
            Drawables.getRes("ic_right_answer"),
            Strings.get("answer_has_been_sent"),
            Strings.get("answer_sent_subtitle"),
        )

    /**
     * A null isCorrect means the answer has no correction yet, so it is shown as waiting.
     */
    private fun getQuestionResources(isCorrect: Boolean?): Triple<Int, String, String> =
        when (isCorrect) {
            true ->
                Triple(
                    Drawables.getRes("ic_right_answer"),
                    Strings.get("correct_answer_no_exclamation"),
                    Strings.get("correct_answer_subtitle"),
                )

            false ->
                Triple(
                    Drawables.getRes("ic_wrong_answer"),
                    Strings.get("wrong_answer_no_exclamation"),
                    Strings.get("wrong_answer_subtitle"),
                )

            // Shares the answer-sent status with polls but shows the waiting-correction subtitle
            // and icon.
            null ->
                Triple(
                    Drawables.getRes("ic_waiting_correction"),
                    Strings.get("answer_has_been_sent"),
                    Strings.get("waiting_correction_subtitle"),
                )
        }
}
