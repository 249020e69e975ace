/*
 * Builds a linker question's correction body by walking the left items in order. At each position
 * it reads the learner's index and the correction's index, and resolves both against the right
 * list.
 */
package com.m360.mobile.player.courseelements.ui.linker.correction

import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.course.core.entity.Correction
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.player.courseelements.ui.description.DescriptionAndMediaUiModelMapper

/**
 * For each left item, the right item at the index the learner chose and the one the correction
 * gives.
 */
class LinkerCorrectionUiModelMapper(
    private val mediaAndDescriptionMapper: DescriptionAndMediaUiModelMapper,
) {
    fun getCorrectionUiModel(
        question: CourseElement.Question.Linker,
        userAnswer: Answer.Content.Linker,
        correction: Correction.Linker,
    ): LinkerCorrectionUiModel {
        // The items split into a left list and a right list. The output has exactly one entry per
        // left item, so answer or correction indexes past the left list's end are never read.
        val (lefts, rights) = question.items
        return LinkerCorrectionUiModel(
            question = question.question,
            descriptionAndMedia = mediaAndDescriptionMapper.map(question.description, question.linkedMediaId),
            items = lefts.mapIndexed { index, left ->
                val userIndex = userAnswer.answer.getOrNull(index)
                // A missing index, or one outside the right list, gives a null userRight and an
                // empty correctRight.
                val correctIndex = correction.correction.getOrNull(index)
                // isCorrect compares indexes, not texts. Example: answer [2, 0] with correction
                // [2, 1] marks the first item right and the second wrong. A missing learner index
                // is never right.
                LinkerCorrectionUiModel.Item(
                    left = left,
                    userRight = userIndex?.let { rights.getOrNull(it) },
                    correctRight = correctIndex?.let { rights.getOrNull(it) }.orEmpty(),
                    isCorrect = userIndex != null && userIndex == correctIndex,
                )
            },
        )
    }
}
