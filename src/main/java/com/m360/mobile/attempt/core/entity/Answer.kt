package com.m360.mobile.attempt.core.entity

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp

/**
 * A learner's answer to one question (or poll) of an attempt. [id] is the server's id of the
 * answer once it is known.
 */
data class Answer(
    val courseElementId: Id<CourseElement>,
    val content: Content,
    val isPoll: Boolean = false,
    val isSent: Boolean = false,
    val isCorrect: Boolean? = null,
    val answeredAt: Timestamp = Timestamp.now(),
    val id: Id<Answer>? = null,
) {
    sealed class Content {
        data class TrueFalse(val answer: Boolean) : Content()

        data class MultipleChoices(val answer: List<Int>) : Content()

        /**
         * For each left item index, the index of the right item linked to it.
         */
        data class Linker(val answer: List<Int>) : Content()

        data class Order(val answer: List<Int>) : Content()

        /**
         * One entry per gap; null for a gap left empty.
         */
        data class FillTheGaps(val answer: List<String?>) : Content()

        data class Area(val answer: Point) : Content() {
            data class Point(val x: Float, val y: Float)
        }

        data class Open(val answer: String?, val attachments: List<Attachment>) : Content()

        data class VideoPitch(val attachment: Attachment) : Content()

        data class Screencast(val attachment: Attachment) : Content()

        data object Bongo : Content()
    }
}
