/*
 * Turns a successful assessment lookup into the Content state of the detail screen. It formats
 * texts through string resources and derives the visibility flags from the assessment's mode and
 * result. map builds every field in one pass and calls mapResult first to get the result icon and
 * its color as a pair. The mapper keeps no state besides the image factory.
 */
package com.m360.mobile.validations.ui.assessment

import com.m360.mobile.design.Colors
import com.m360.mobile.design.M360Color
import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings
import com.m360.mobile.util.ui.formatShortDate
import com.m360.mobile.validations.core.entity.AssessmentMode
import com.m360.mobile.validations.core.entity.AssessmentResult
import com.m360.mobile.validations.core.interactor.GetAssessmentInteractor

class AssessmentDetailUiModelMapper(private val userImageFactory: UserImageFactory) {
    fun map(response: GetAssessmentInteractor.Response.Success): AssessmentDetailUiModel.Content {
        val (icon, iconColor) = mapResult(response)
        // Buttons show only for an unassessed yes/no assessment, and the slider shows for any
        // score mode. The slider starts at the recorded score if one exists, else at the score
        // condition. It stays editable, with the snackbar shown, only while the assessment is not
        // assessed.
        return AssessmentDetailUiModel.Content(
            programName = response.assessment.programOrPathName,
            userName = response.user.name.orEmpty(),
            reachedDate = Strings.format(
                "assessment_reached_format",
                response.assessment.dateReached.formatShortDate()
            ),
            userImage = userImageFactory.getPortrait(response.user.id),
            areButtonsVisible = response.assessment.result == AssessmentResult.NotAssessed
                    && response.assessment.mode == AssessmentMode.YesNo,
            assessmentConditions = response.assessment.description,
            assessmentTitle = response.assessment.title,
            reachedTitle = Strings.format(
                "assessment_reached_title_format",
                response.user.name.orEmpty()
            ),
            resultIcon = icon,
            resultIconColor = iconColor,
            sliderScore = (response.assessment.result as? AssessmentResult.Assessed.Score)?.score
                ?: response.assessment.scoreCondition,
            isSliderVisible = response.assessment.mode is AssessmentMode.Score,
            isSliderEnabled = response.assessment.result == AssessmentResult.NotAssessed,
            isSnackbarVisible = response.assessment.mode is AssessmentMode.Score && response.assessment.result == AssessmentResult.NotAssessed,
            scoreCondition = response.assessment.scoreCondition?.let {
                // Left null when the assessment has no score condition, so the formatted text is
                // only built when a condition exists.
                Strings.format("assessment_score_condition_format", it)
            }
        )
    }

    /**
     * Gives no icon and no color for an unassessed result; an assessed one gets a check in the
     * success color or a cross in the error color.
     */
    private fun mapResult(response: GetAssessmentInteractor.Response.Success): Pair<Int?, M360Color?> {
        return when (response.assessment.result) {
            AssessmentResult.NotAssessed -> null to null
            is AssessmentResult.Assessed -> {
                // An unknown success state counts as a success
                val success = response.assessment.isSuccessful() != false
                val icon = if (success) Drawables.getRes("ic_check") else Drawables.getRes("ic_cross")
                val iconColor = if (success) Colors.success else Colors.error
                icon to iconColor
            }
        }
    }
}
