/*
 * Client model of a question's correction: the sealed base carries the element id and an
 * explanation, and each subtype adds the solution in its own shape, from a boolean to index lists,
 * ordered labels, gap solutions or rectangles. Other carries only the explanation, for questions
 * with no solution to show.
 */
package com.m360.mobile.course.core.entity

import com.m360.mobile.util.Id

/**
 * The expected answer of a question, with its explanation; one subtype per correctable question.
 */
sealed class Correction {
    abstract val courseElementId: Id<CourseElement>
    abstract val explanation: String

    data class TrueFalse(
        override val courseElementId: Id<CourseElement>,
        override val explanation: String,
        val answer: Boolean,
    ) : Correction()

    data class MultipleChoices(
        override val courseElementId: Id<CourseElement>,
        override val explanation: String,
        val correction: List<Int>,
    ) : Correction()

    data class Linker(
        override val courseElementId: Id<CourseElement>,
        override val explanation: String,
        val correction: List<Int>,
    ) : Correction()

    data class Order(
        override val courseElementId: Id<CourseElement>,
        override val explanation: String,
        val correction: List<Item>,
    ) : Correction() {
        /**
         * [order] is the item's place in the correct order.
         */
        data class Item(val label: String, val order: Int)
    }

    data class FillTheGaps(
        override val courseElementId: Id<CourseElement>,
        override val explanation: String,
        val correction: List<Gap>,
    ) : Correction() {
        data class Gap(val solution: String?, val alternativeSolutions: List<String>)
    }

    data class Area(
        override val courseElementId: Id<CourseElement>,
        override val explanation: String,
        val correction: List<Rect>,
    ) : Correction() {
        /**
         * Coordinates of one correct zone, copied as the API sends them with no unit conversion.
         */
        data class Rect(val startX: Float, val startY: Float, val endX: Float, val endY: Float)
    }

    data class Other(
        override val courseElementId: Id<CourseElement>,
        override val explanation: String,
    ) : Correction()
}
