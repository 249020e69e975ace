package com.m360.mobile.player.courseelements.core.interactor

import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.course.core.entity.Correction

/**
 * Tells whether an answer matches the correction of its question.
 */
class QuestionChecker {

    /**
     * Checks an answer against any correction; null when the question cannot be checked
     * automatically (open, video pitch, screencast, bongo) or the two do not match in type.
     */
    fun check(answer: Answer.Content, correction: Correction): Boolean? = when {
        answer is Answer.Content.TrueFalse && correction is Correction.TrueFalse ->
            answer.answer == correction.answer
        answer is Answer.Content.MultipleChoices && correction is Correction.MultipleChoices ->
            answer.answer.toSet() == correction.correction.toSet()
        answer is Answer.Content.Linker && correction is Correction.Linker ->
            answer.answer == correction.correction
        answer is Answer.Content.Order && correction is Correction.Order -> checkOrder(answer, correction)
        answer is Answer.Content.FillTheGaps && correction is Correction.FillTheGaps ->
            correction.correction.indices.all { checkFillTheGap(answer.answer.getOrNull(it), correction.correction[it]) }
        answer is Answer.Content.Area && correction is Correction.Area -> checkArea(answer, correction)
        else -> null
    }

    /**
     * The point must fall inside one of the correct zones (edges included).
     */
    fun checkArea(answer: Answer.Content.Area, correction: Correction.Area): Boolean {
        val point = answer.answer
        return correction.correction.any { rect ->
            point.x in minOf(rect.startX, rect.endX)..maxOf(rect.startX, rect.endX) &&
                point.y in minOf(rect.startY, rect.endY)..maxOf(rect.startY, rect.endY)
        }
    }

    /**
     * The input matches the solution or one of the alternatives, ignoring case and surrounding
     * spaces; a gap without solution accepts anything.
     */
    fun checkFillTheGap(userInput: String?, gap: Correction.FillTheGaps.Gap): Boolean {
        val solution = gap.solution ?: return true
        val input = userInput?.trim() ?: return false
        return (listOf(solution) + gap.alternativeSolutions).any { it.trim().equals(input, ignoreCase = true) }
    }

    /**
     * The answer gives, for each item (by its position in the question), the position the user
     * put it at; it is right when every position holds the item the correction puts there.
     */
    fun checkOrder(answer: Answer.Content.Order, correction: Correction.Order): Boolean {
        val correctIndexes = correction.correction.indices.sortedBy { correction.correction[it].order }
        if (answer.answer.size != correctIndexes.size) return false
        return correctIndexes.indices.all { position -> answer.answer.indexOf(position) == correctIndexes[position] }
    }
}
