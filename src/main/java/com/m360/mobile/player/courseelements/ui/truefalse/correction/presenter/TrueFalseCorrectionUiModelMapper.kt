/*
 * Builds the true/false correction body. The learner's answer shows as a check or cross icon, on a
 * colour chosen by asking the question checker whether the answer matches the correction.
 */
package com.m360.mobile.player.courseelements.ui.truefalse.correction.presenter

import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.course.core.entity.Correction
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.design.Colors
import com.m360.mobile.player.correction.ui.CorrectionUiModel
import com.m360.mobile.player.courseelements.core.interactor.QuestionChecker
import com.m360.mobile.player.courseelements.ui.description.DescriptionAndMediaUiModelMapper
import com.m360.mobile.player.courseelements.ui.truefalse.correction.TrueFalseCorrectionUiModel
import com.m360.mobile.util.ui.Drawables

/**
 * Shows the learner's true/false answer (a check for true, a cross for false) on the colour of a
 * right or a wrong answer.
 */
class TrueFalseCorrectionUiModelMapper(
    private val questionChecker: QuestionChecker,
    private val mediaAndDescriptionMapper: DescriptionAndMediaUiModelMapper,
) {
    /**
     * The icon always shows the learner's choice, not the right one. The checker's result counts
     * only when it is exactly true, so false or null both give the wrong-answer colour. Example:
     * answering true when the correction says false shows a check on the wrong-answer colour.
     */
    fun getCorrectionUiModel(
        question: CourseElement.Question.TrueFalse,
        userContent: Answer.Content.TrueFalse,
        correction: Correction.TrueFalse,
    ): CorrectionUiModel.BodyUiModel = TrueFalseCorrectionUiModel(
        question = question.question,
        descriptionAndMedia = mediaAndDescriptionMapper.map(question.description, question.linkedMediaId),
        userAnswer = Drawables.getRes(if (userContent.answer) "ic_check" else "ic_clear_black_24"),
        userAnswerBackgroundColor =
            if (questionChecker.check(userContent, correction) == true) Colors.correctAnswer else Colors.wrongAnswer,
    )
}
