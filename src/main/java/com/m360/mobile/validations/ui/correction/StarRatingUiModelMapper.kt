/*
 * Turns grading criteria and general feedback into the star-rating screen model, and recomputes
 * its average block after grades change. map converts each criterion, then createUiModel derives
 * the average, the rating scale and the all-graded flag from the converted list. updateAverage
 * reruns the same private helpers on an existing model and leaves its criteria and general
 * feedback as they are. A grade of 0 means "not graded" throughout.
 */
package com.m360.mobile.validations.ui.correction

import com.m360.mobile.util.ui.Strings
import com.m360.mobile.util.ui.formatDecimal
import com.m360.mobile.validations.core.entity.Criterion
import com.m360.mobile.validations.core.entity.GeneralFeedback
import com.m360.mobile.validations.ui.correction.StarRatingUiModel.AverageUiModel
import com.m360.mobile.validations.ui.correction.StarRatingUiModel.CriterionUiModel
import com.m360.mobile.validations.ui.correction.StarRatingUiModel.GeneralFeedbackUiModel

class StarRatingUiModelMapper {

    fun map(criteria: List<Criterion>, isEditable: Boolean, firstName: String?, generalFeedback: GeneralFeedback): StarRatingUiModel {
        // A null grade becomes 0, which allGradesFilled counts as ungraded; the feedback title is
        // only built when a first name is given.
        val criteria = criteria.map { criterion ->
            StarRatingUiModel.CriterionUiModel(
                id = criterion.id,
                validationId = criterion.criterionId,
                correctionId = criterion.openResponseSubmission,
                text = criterion.criterionTitle,
                captions = criterion.criterionGuidelines.toList(),
                grade = criterion.grade ?: 0,
                isEditable = isEditable,
                feedbackTitle = firstName?.let { Strings.format("feedback_title", firstName) },
                feedback = criterion.feedback?.text,
            )
        }
        return createUiModel(
            criteria = criteria,
            generalFeedback = generalFeedback,
            firstName = firstName,
            isEditable = isEditable,
        )
    }

    private fun createUiModel(criteria: List<CriterionUiModel>, generalFeedback: GeneralFeedback, firstName: String?, isEditable: Boolean): StarRatingUiModel {
        // Example: grades 3, 4 and 0 average to about 2.33, and the average stays hidden because
        // one grade is 0.
        val average = criteria.computeAverage().toFloat()
        val allGradesFilled = criteria.allGradesFilled()
        return StarRatingUiModel(
            criteria = criteria,
            generalFeedback = createGeneralFeedback(
                firstName = firstName,
                generalFeedback = generalFeedback,
                isEditable = isEditable,
            ),
            average = createAverage(
                value = average,
                ratingMax = criteria.getRatingMax(),
                isVisible = allGradesFilled,
            ),
            allGradesFilled = allGradesFilled || criteria.isEmpty(),
        )
    }

    /**
     * Guards the empty case because Kotlin's average() on an empty list returns NaN.
     */
    private fun Collection<CriterionUiModel>.computeAverage(): Float {
        if (this.isEmpty()) return 0f
        return map { it.grade }.average().toFloat()
    }

    private fun Collection<CriterionUiModel>.allGradesFilled(): Boolean {
        // Without this guard, all on an empty list would return true.
        if (this.isEmpty()) return false
        return all { it.grade != 0 }
    }

    private fun createAverage(value: Float, ratingMax: Int, isVisible: Boolean): AverageUiModel {
        // At most one decimal is shown, so 4.0 prints as "4" and 3.5 as "3.5".
        val formattedValue = value.formatDecimal(minimumFractionDigits = 0, maximumFractionDigits = 1)
        return AverageUiModel(
            text = Strings.format("average", formattedValue, ratingMax),
            value = value,
            ratingMax = ratingMax,
            maxValue = value,
            isVisible = isVisible,
        )
    }

    // The first caption is a placeholder, so the rating scale is one less than the caption count
    private fun Collection<CriterionUiModel>.getRatingMax(): Int {
        // Only the first criterion is read; with guidelines present the captions list has six
        // entries, giving 5, and an empty list gives 0.
        return firstOrNull()?.captions?.size?.minus(1) ?: 0
    }

    private fun createGeneralFeedback(firstName: String?, generalFeedback: GeneralFeedback, isEditable: Boolean): GeneralFeedbackUiModel {
        return GeneralFeedbackUiModel(
            title = Strings["general_feedback_title"],
            isEditable = isEditable,
            subtitle = firstName?.let { Strings.format("general_feedback_subtitle", it) },
            feedback = generalFeedback.text,
        )
    }

    /**
     * Recomputes text, value and visibility from the current grades; unlike createUiModel, an
     * empty list leaves allGradesFilled false.
     */
    fun updateAverage(uiModel: StarRatingUiModel): StarRatingUiModel {
        val criteria = uiModel.criteria
        val average = criteria.computeAverage()
        val formattedValue = average.formatDecimal(minimumFractionDigits = 0, maximumFractionDigits = 1)
        val allGradesFilled = criteria.allGradesFilled()
        val maxRating = criteria.getRatingMax()
        return uiModel.copy(
            average = uiModel.average.copy(
                text = Strings.format("average", formattedValue, maxRating),
                ratingMax = maxRating,
                value = average,
                maxValue = average,
                isVisible = allGradesFilled
            ),
            allGradesFilled = allGradesFilled
        )
    }

    private fun Criterion.Guidelines?.toList(): List<String> {
        // The leading empty string is the placeholder caption; missing guidelines fall back to the
        // shared emptyCaptions list.
        return this?.let { listOf("", it.first, it.second, it.third, it.fourth, it.fifth) }
            ?: StarRatingUiModel.emptyCaptions
    }
}
