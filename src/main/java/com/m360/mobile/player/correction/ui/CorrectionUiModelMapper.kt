/*
 * Builds the correction panel shown after a question is answered. It picks a title label, title
 * color and background from the poll flag and the answer's grading state, maps the correction's
 * explanation, and hands the body off to a mapper for that question kind. getCorrectionUiModel is
 * the entry point and calls getBodyUiModel, which dispatches on the Correction subtype. Poll
 * answers and Correction.Other fall through to mapCorrectionUiModel, which dispatches on the
 * answer content instead. Question, answer content and correction are cast to matching subtypes,
 * so callers must pass objects of the same kind.
 */
package com.m360.mobile.player.correction.ui

import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.course.core.entity.Correction
import com.m360.mobile.course.core.entity.CourseElement.Question
import com.m360.mobile.design.Colors
import com.m360.mobile.player.courseelements.ui.area.correction.presenter.AreaCorrectionUiModelMapper
import com.m360.mobile.player.courseelements.ui.bongo.correction.presenter.BongoCorrectionUiModelMapper
import com.m360.mobile.player.courseelements.ui.description.DescriptionAndMediaUiModelMapper
import com.m360.mobile.player.courseelements.ui.fillthegaps.correction.presenter.FillTheGapsCorrectionUiModelMapper
import com.m360.mobile.player.courseelements.ui.linker.correction.LinkerCorrectionUiModelMapper
import com.m360.mobile.player.courseelements.ui.multiplechoices.correction.presenter.MultipleChoicesCorrectionUiModelMapper
import com.m360.mobile.player.courseelements.ui.open.correction.OpenEndedCorrectionUiModelMapper
import com.m360.mobile.player.courseelements.ui.order.correction.presenter.OrderCorrectionUiModelMapper
import com.m360.mobile.player.courseelements.ui.truefalse.correction.presenter.TrueFalseCorrectionUiModelMapper
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings

/**
 * Holds one delegate mapper per question family and keeps no mutable state, so one instance can
 * map any number of questions in any order.
 */
class CorrectionUiModelMapper(
    private val descriptionAndMediaUiModelMapper: DescriptionAndMediaUiModelMapper,
    private val trueFalseCorrectionUiModelMapper: TrueFalseCorrectionUiModelMapper,
    private val multipleChoicesCorrectionUiModelMapper: MultipleChoicesCorrectionUiModelMapper,
    private val fillTheGapsCorrectionUiModelMapper: FillTheGapsCorrectionUiModelMapper,
    private val orderCorrectionUiModelMapper: OrderCorrectionUiModelMapper,
    private val areaCorrectionUiModelMapper: AreaCorrectionUiModelMapper,
    private val openEndedCorrectionUiModelMapper: OpenEndedCorrectionUiModelMapper,
    private val linkerCorrectionUiModelMapper: LinkerCorrectionUiModelMapper,
    private val bongoCorrectionUiModelMapper: BongoCorrectionUiModelMapper,
) {

    fun getCorrectionUiModel(
        question: Question,
        userAnswer: Answer,
        correction: Correction
    ): CorrectionUiModel {
        // Branch order matters: the poll check comes first, so a poll shows the neutral
        // "learn_more" title even if isCorrect is set. For example, a non-poll answer with
        // isCorrect = false reaches else and yields "wrong_answer", Colors.wrongAnswer and
        // bg_correction_wrong.
        val (label, color, background) = when {
            question.isPoll -> Triple(
                "learn_more",
                Colors.backgroundMediaGray,
                Drawables.getRes("bg_correction_neutral")
            )

            // isCorrect is nullable, and null is treated as not yet graded, sharing the neutral
            // color and background with polls.
            userAnswer.isCorrect == null -> Triple(
                "waiting_correction",
                Colors.backgroundMediaGray,
                Drawables.getRes("bg_correction_neutral")
            )

            // The explicit comparison with true is needed because isCorrect is nullable; once null
            // is handled above, else is reached only for false.
            userAnswer.isCorrect == true -> Triple(
                "correct_answer",
                Colors.correctAnswer,
                Drawables.getRes("bg_correction_correct")
            )

            else -> Triple(
                "wrong_answer",
                Colors.wrongAnswer,
                Drawables.getRes("bg_correction_wrong")
            )
        }
        // label is a string key resolved through Strings.get, not display text. The body is built
        // from the same three inputs passed to this method.
        return CorrectionUiModel.Content(
            titleString = Strings.get(label),
            explanation = descriptionAndMediaUiModelMapper.map(correction.explanation),
            titleColor = color,
            backgroundId = background,
            bodyUiModel = getBodyUiModel(question, userAnswer, correction)
        )
    }

    /**
     * This method reads userAnswer.isPoll, while the title in getCorrectionUiModel reads
     * question.isPoll; the two flags are checked separately.
     */
    private fun getBodyUiModel(
        question: Question,
        userAnswer: Answer,
        correction: Correction
    ): CorrectionUiModel.BodyUiModel =
        when {
            // Poll answers skip the correction-type dispatch and are mapped from their content
            // alone, so the correction argument is ignored for them.
            userAnswer.isPoll -> mapCorrectionUiModel(question, userAnswer)
            // Each typed branch casts the question and the answer content to the subtype matching
            // the correction. A mismatched pair, such as a TrueFalse correction with a
            // MultipleChoices question, throws ClassCastException instead of reaching else.
            correction is Correction.TrueFalse ->
                trueFalseCorrectionUiModelMapper.getCorrectionUiModel(
                    question = question as Question.TrueFalse,
                    userContent = userAnswer.content as Answer.Content.TrueFalse,
                    correction = correction
                )

            correction is Correction.MultipleChoices ->
                multipleChoicesCorrectionUiModelMapper.getCorrectionUiModel(
                    question = question as Question.MultipleChoices,
                    userAnswer = userAnswer.content as Answer.Content.MultipleChoices,
                    correction = correction
                )

            correction is Correction.FillTheGaps ->
                fillTheGapsCorrectionUiModelMapper.getCorrectionUiModel(
                    question = question as Question.FillTheGaps,
                    userAnswer = userAnswer.content as Answer.Content.FillTheGaps,
                    correction = correction
                )

            correction is Correction.Order ->
                orderCorrectionUiModelMapper.getCorrectionUiModel(
                    question = question as Question.Order,
                    userAnswer = userAnswer.content as Answer.Content.Order,
                    correction = correction
                )

            correction is Correction.Linker ->
                linkerCorrectionUiModelMapper.getCorrectionUiModel(
                    question = question as Question.Linker,
                    userAnswer = userAnswer.content as Answer.Content.Linker,
                    correction = correction
                )

            correction is Correction.Area ->
                areaCorrectionUiModelMapper.getCorrectionUiModel(
                    question = question as Question.Area,
                    userAnswer = userAnswer.content as Answer.Content.Area,
                    correction = correction
                )

            // Correction.Other carries nothing this mapper uses, so its body is built from the
            // answer content, just as for polls.
            correction is Correction.Other -> mapCorrectionUiModel(question, userAnswer)
            else -> throw IllegalArgumentException("Unsupported $correction")
        }

    /**
     * Maps bodies that need no typed correction: multiple choices without a correction, the
     * open-ended kinds (VideoPitch, Screencast, Open) with isCorrect passed through, and Bongo,
     * which needs only the question. Only the Open branch also forwards the poll flag. Any other
     * content, such as TrueFalse arriving through a poll or Correction.Other, throws
     * IllegalArgumentException.
     */
    private fun mapCorrectionUiModel(
        question: Question,
        userAnswer: Answer
    ): CorrectionUiModel.BodyUiModel =
        when (val content = userAnswer.content) {
            is Answer.Content.MultipleChoices ->
                multipleChoicesCorrectionUiModelMapper.getCorrectionUiModel(
                    question = question as Question.MultipleChoices,
                    userAnswer = content
                )

            is Answer.Content.VideoPitch ->
                openEndedCorrectionUiModelMapper.getCorrectionUiModel(
                    question = question as Question.VideoPitch,
                    userAnswer = content,
                    isCorrect = userAnswer.isCorrect
                )

            is Answer.Content.Screencast ->
                openEndedCorrectionUiModelMapper.getCorrectionUiModel(
                    question = question as Question.Screencast,
                    userAnswer = content,
                    isCorrect = userAnswer.isCorrect
                )

            is Answer.Content.Open ->
                openEndedCorrectionUiModelMapper.getCorrectionUiModel(
                    question = question as Question.Open,
                    userAnswer = content,
                    isCorrect = userAnswer.isCorrect,
                    isPoll = question.isPoll
                )

            is Answer.Content.Bongo ->
                bongoCorrectionUiModelMapper.getCorrectionUiModel(
                    question = question as Question.Bongo
                )
            else -> throw IllegalArgumentException("Unsupported $userAnswer")
        }
}
