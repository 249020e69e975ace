/*
 * Converts a domain Answer into the serializable ApiOfflineAnswer variant that matches its content
 * kind, for sending answers recorded offline. toApiObject picks one private builder per content
 * subtype. Each builder takes the course element id as is and formats answeredAt as an ISO 8601
 * string. The linker, multiple choice, order, open, screencast and video pitch builders use
 * getQuestionId and getPollId, so the poll flag decides which field gets the id. The true/false,
 * area and fill-the-gaps builders always put the id in question.
 */
package com.m360.mobile.offline.data.api

import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.util.toIso8601String

class ApiOfflineAnswerMapper {
    /**
     * Any content subtype not matched below gives null rather than an error, so callers must
     * handle answer kinds that have no offline form.
     */
    fun toApiObject(answer: Answer): ApiOfflineAnswer? {
        return when (val answerContent = answer.content) {
            is Answer.Content.TrueFalse -> constructBooleanOfflineAnswer(answer, answerContent)
            is Answer.Content.MultipleChoices -> constructMcOfflineAnswer(answer, answerContent)
            is Answer.Content.Linker -> constructLinkerOfflineAnswer(answer, answerContent)
            is Answer.Content.Order -> constructOrderOfflineAnswer(answer, answerContent)
            is Answer.Content.Open -> constructOpenOfflineAnswer(answer, answerContent)
            is Answer.Content.Screencast -> constructScreenCastAnswer(answer, answerContent)
            is Answer.Content.VideoPitch -> constructVideoPitchAnswer(answer, answerContent)
            is Answer.Content.FillTheGaps -> constructStringListOfflineAnswer(answer, answerContent)
            is Answer.Content.Area -> constructCoordinateOfflineAnswer(answer, answerContent)
            else -> null
        }
    }

    // A poll answer carries the course element id as its poll id, any other answer as its question id.
    private fun getQuestionId(answer: Answer): String? = if (answer.isPoll) null else answer.courseElementId.raw
    /**
     * Mirrors getQuestionId, so for any answer exactly one of the two ids is set and the other is
     * null.
     */
    private fun getPollId(answer: Answer): String? = if (answer.isPoll) answer.courseElementId.raw else null

    // Every offline answer is sent with 0L as its modification date.
    private fun constructBooleanOfflineAnswer(
        answer: Answer,
        content: Answer.Content.TrueFalse
    ): ApiOfflineAnswer.Bool {
        return ApiOfflineAnswer.Bool(
            question = answer.courseElementId.raw,
            date = answer.answeredAt.toIso8601String(),
            self = content.answer,
            0L
        )
    }

    private fun constructCoordinateOfflineAnswer(
        answer: Answer,
        content: Answer.Content.Area
    ): ApiOfflineAnswer.Coordinate {
        return ApiOfflineAnswer.Coordinate(
            question = answer.courseElementId.raw,
            date = answer.answeredAt.toIso8601String(),
            x = content.answer.x.toDouble(),
            y = content.answer.y.toDouble(),
            0L
        )
    }

    /**
     * The linker answer list is passed through unchanged as the int list.
     */
    private fun constructLinkerOfflineAnswer(
        answer: Answer,
        content: Answer.Content.Linker
    ): ApiOfflineAnswer.IntList {
        return ApiOfflineAnswer.IntList(
            question = getQuestionId(answer),
            poll = getPollId(answer),
            date = answer.answeredAt.toIso8601String(),
            self = content.answer,
            0L
        )
    }

    /**
     * Multiple choice answers use the same int list form as linker and order answers, with the
     * question or poll split decided by the poll flag.
     */
    private fun constructMcOfflineAnswer(
        answer: Answer,
        content: Answer.Content.MultipleChoices
    ): ApiOfflineAnswer.IntList {
        return ApiOfflineAnswer.IntList(
            question = getQuestionId(answer),
            poll = getPollId(answer),
            date = answer.answeredAt.toIso8601String(),
            self = content.answer,
            0L
        )
    }

    /**
     * The order answer list is passed through unchanged, so its element order is the order that is
     * sent.
     */
    private fun constructOrderOfflineAnswer(
        answer: Answer,
        content: Answer.Content.Order
    ): ApiOfflineAnswer.IntList {
        return ApiOfflineAnswer.IntList(
            question = getQuestionId(answer),
            poll = getPollId(answer),
            date = answer.answeredAt.toIso8601String(),
            self = content.answer,
            0L
        )
    }

    private fun constructOpenOfflineAnswer(
        answer: Answer,
        content: Answer.Content.Open
    ): ApiOfflineAnswer.MediaOrText {
        // Only the media ids of the attachments are sent, next to the text. An open answer with no
        // attachments sends an empty medias list.
        return ApiOfflineAnswer.MediaOrText(
            question = getQuestionId(answer),
            poll = getPollId(answer),
            date = answer.answeredAt.toIso8601String(),
            self = ApiOfflineAnswer.MediaOrText.Self(
                text = content.answer,
                medias = content.attachments.map { it.mediaId }
            ),
            0L
        )
    }

    /**
     * Unfilled gaps are sent as empty strings, so later entries keep their positions: ["a", null, "c"]
     * is sent as ["a", "", "c"].
     */
    private fun constructStringListOfflineAnswer(
        answer: Answer,
        content: Answer.Content.FillTheGaps
    ): ApiOfflineAnswer.StringList {
        return ApiOfflineAnswer.StringList(
            question = answer.courseElementId.raw,
            date = answer.answeredAt.toIso8601String(),
            self = content.answer.map { it.orEmpty() },
            0L
        )
    }

    /**
     * A screencast has no text and exactly one attachment, so medias is always a one-element list.
     */
    private fun constructScreenCastAnswer(
        answer: Answer,
        content: Answer.Content.Screencast
    ): ApiOfflineAnswer.MediaOrText {
        return ApiOfflineAnswer.MediaOrText(
            question = getQuestionId(answer),
            poll = getPollId(answer),
            date = answer.answeredAt.toIso8601String(),
            self = ApiOfflineAnswer.MediaOrText.Self(
                text = null,
                medias = listOf(content.attachment.mediaId)
            ),
            0L
        )
    }

    /**
     * Built the same way as a screencast: no text, and a one-element medias list holding the
     * single attachment id.
     */
    private fun constructVideoPitchAnswer(
        answer: Answer,
        content: Answer.Content.VideoPitch
    ): ApiOfflineAnswer.MediaOrText {
        return ApiOfflineAnswer.MediaOrText(
            question = getQuestionId(answer),
            poll = getPollId(answer),
            date = answer.answeredAt.toIso8601String(),
            self = ApiOfflineAnswer.MediaOrText.Self(
                text = null,
                medias = listOf(content.attachment.mediaId)
            ),
            0L
        )
    }
}
