package com.m360.mobile.validations.ui.correction

import com.m360.mobile.design.Colors
import com.m360.mobile.design.M360Color
import com.m360.mobile.validations.core.entity.Criterion

/**
 * The rating part of a submission: one star rating per criterion, their average and the general
 * feedback. The submission can be sent once every criterion has a grade.
 */
data class StarRatingUiModel(
    val criteria: List<CriterionUiModel>,
    val generalFeedback: GeneralFeedbackUiModel,
    val average: AverageUiModel,
    val allGradesFilled: Boolean,
) {
    val submissionEnabled: Boolean
        get() = allGradesFilled

    data class CriterionUiModel(
        val id: String,
        val validationId: String,
        val correctionId: String,
        val text: String,
        val captions: List<String>,
        val grade: Int,
        val isEditable: Boolean,
        val feedbackTitle: String?,
        val feedback: String?,
        val starColor: M360Color = Colors.foregroundWarning,
        val captionColor: M360Color = Colors.foregroundNeutralSubtle,
    )

    data class AverageUiModel(
        val text: String,
        val value: Float,
        val ratingMax: Int,
        val maxValue: Float,
        val isVisible: Boolean,
        val captions: List<String> = emptyCaptions,
        val starColor: M360Color = Colors.foregroundWarning,
        val captionColor: M360Color = Colors.foregroundNeutralSubtle,
    )

    data class GeneralFeedbackUiModel(
        val title: String,
        val isEditable: Boolean,
        val subtitle: String?,
        val feedback: String?,
    )

    companion object {
        /** Captions of a rating without guidelines: none for the five levels. */
        val emptyCaptions: List<String> = List(6) { "" }
    }
}

/**
 * The criterion as sent back to the server after an edit of its grade or feedback.
 */
internal fun StarRatingUiModel.CriterionUiModel.toDomainCriterion(): Criterion = Criterion(
    id = id,
    criterionId = validationId,
    criterionTitle = text,
    criterionGuidelines = null,
    feedback = Criterion.Feedback(feedback),
    grade = grade,
    openResponseSubmission = correctionId,
)
