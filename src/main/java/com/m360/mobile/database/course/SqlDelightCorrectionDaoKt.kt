/*
 * Turns a stored correction row plus its gap rows into the matching Correction subtype, decoding
 * the string lists back into numbers and pairs. toDbAreaCorrection writes the area form that the
 * area branch reads.
 */
@file:JvmName("SqlDelightCorrectionDaoKt")

package com.m360.mobile.database.course

import com.m360.mobile.course.core.entity.Correction
import com.m360.mobile.util.toId

/**
 * A rectangle is stored as four strings: startX, startY, endX, endY.
 */
internal fun Correction.Area.Rect.toDbAreaCorrection(): List<String> =
    listOf(startX.toString(), startY.toString(), endX.toString(), endY.toString())

/**
 * The subtype is the one whose column is set (storeCorrection sets only that one); gap rows make a
 * fill-the-gaps correction, in gap order; with nothing set the correction is [Correction.Other].
 */
internal fun DbCorrection.toModel(gapCorrections: List<DbGapCorrection>): Correction = when {
    // The branches are tested in this order, so if several columns were set the first one wins.
    trueFalseCorrection != null -> Correction.TrueFalse(
        courseElementId = questionId.toId(),
        explanation = explanation,
        answer = trueFalseCorrection,
    )

    // The list is read four strings per rectangle, so its length must be a multiple of four: 0, 0,
    // 10, 5, 1, 1, 2, 2 give Rect(0, 0, 10, 5) and Rect(1, 1, 2, 2).
    areaCorrection != null -> Correction.Area(
        courseElementId = questionId.toId(),
        explanation = explanation,
        correction = areaCorrection.chunked(4).map { (startX, startY, endX, endY) ->
            Correction.Area.Rect(startX.toFloat(), startY.toFloat(), endX.toFloat(), endY.toFloat())
        },
    )

    multichoiceCorrection != null -> Correction.MultipleChoices(
        courseElementId = questionId.toId(),
        explanation = explanation,
        correction = multichoiceCorrection.map { it.toInt() },
    )

    linkerCorrection != null -> Correction.Linker(
        courseElementId = questionId.toId(),
        explanation = explanation,
        correction = linkerCorrection.map { it.toInt() },
    )

    // Read as pairs of label and position: B, 1, A, 2 give Item(B, 1) and Item(A, 2). A position
    // that is not an integer throws from toInt.
    orderCorrection != null -> Correction.Order(
        courseElementId = questionId.toId(),
        explanation = explanation,
        correction = orderCorrection.chunked(2).map { (label, order) -> Correction.Order.Item(label, order.toInt()) },
    )

    // Gap rows sort by gapIndex with a null index first, so indexes 2, 0, null give the null gap,
    // then 0, then 2.
    gapCorrections.isNotEmpty() -> Correction.FillTheGaps(
        courseElementId = questionId.toId(),
        explanation = explanation,
        correction = gapCorrections.sortedBy { it.gapIndex }.map {
            Correction.FillTheGaps.Gap(solution = it.solution, alternativeSolutions = it.alternativeSolutions)
        },
    )

    else -> Correction.Other(
        courseElementId = questionId.toId(),
        explanation = explanation,
    )
}
