/*
 * Decodes a correction from JSON and turns it into the Correction model. The API sends one object
 * whose qtype names the question kind, with only the matching solution field filled. toModel
 * compares qtype with the CourseElement.QuestionType raw strings and copies that one field into
 * the right subtype. Missing fields become an empty list, an empty explanation or false, so
 * conversion does not fail on a sparse payload.
 */
package com.m360.mobile.course.data.api

import com.m360.mobile.course.core.entity.Correction
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.util.Id
import kotlinx.serialization.Serializable

/**
 * The correction of a question (or poll) as the API sends it; which solution field is set
 * depends on qtype.
 */
@Serializable
internal data class ApiCorrection(
    val _id: String,
    val qtype: String? = null,
    val explanation: String? = null,
    val trueFalse: Boolean? = null,
    val choices: List<Int>? = null,
    val linker: List<Int>? = null,
    val order: List<OrderItem>? = null,
    val gaps: List<Gap>? = null,
    val areas: List<Rect>? = null,
) {
    @Serializable
    data class OrderItem(val label: String, val order: Int)

    @Serializable
    data class Gap(val solution: String? = null, val alternativeSolutions: List<String> = emptyList())

    @Serializable
    data class Rect(val startX: Float, val startY: Float, val endX: Float, val endY: Float)
}

/**
 * A question type without a solution to show (open, video pitch, screencast, bongo, polls) gives
 * [Correction.Other].
 */
internal fun ApiCorrection.toModel(): Correction {
    val id = Id<CourseElement>(_id)
    val explanation = explanation.orEmpty()
    // A null or unknown qtype falls through to Correction.Other; for example, "questionOpen" keeps
    // only the id and the explanation.
    return when (qtype) {
        // A missing trueFalse field reads as false.
        CourseElement.QuestionType.TRUE_FALSE.raw -> Correction.TrueFalse(id, explanation, answer = trueFalse ?: false)
        // Single and multiple choice share one model, and both read the choices field.
        CourseElement.QuestionType.MULTIPLE_CHOICES.raw,
        CourseElement.QuestionType.SINGLE_CHOICE.raw,
        -> Correction.MultipleChoices(id, explanation, correction = choices.orEmpty())
        CourseElement.QuestionType.LINKER.raw -> Correction.Linker(id, explanation, correction = linker.orEmpty())
        CourseElement.QuestionType.ORDER.raw -> Correction.Order(
            id,
            explanation,
            correction = order.orEmpty().map { Correction.Order.Item(label = it.label, order = it.order) },
        )
        CourseElement.QuestionType.FILL_THE_GAPS.raw -> Correction.FillTheGaps(
            id,
            explanation,
            correction = gaps.orEmpty().map { Correction.FillTheGaps.Gap(it.solution, it.alternativeSolutions) },
        )
        CourseElement.QuestionType.AREA.raw -> Correction.Area(
            id,
            explanation,
            correction = areas.orEmpty().map { Correction.Area.Rect(it.startX, it.startY, it.endX, it.endY) },
        )
        else -> Correction.Other(id, explanation)
    }
}
