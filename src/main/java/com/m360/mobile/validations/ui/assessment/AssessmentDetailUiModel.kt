/*
 * Describes what the assessment detail screen can show: a loading state, an error state, or a
 * Content state holding prepared texts, the user image, the result icon and flags for the buttons,
 * slider and snackbar.
 */
package com.m360.mobile.validations.ui.assessment

import com.m360.mobile.design.M360Color
import com.m360.mobile.util.ui.Image

sealed class AssessmentDetailUiModel {
    object Loading : AssessmentDetailUiModel()

    /**
     * Nullable fields default to null so a mapper can leave out the result icon, score and
     * condition texts when they do not apply.
     */
    data class Content(
        val programName: String,
        val userName: String,
        val reachedDate: String,
        val userImage: Image,
        val reachedTitle: String,
        val assessmentTitle: String,
        val assessmentConditions: String? = null,
        val resultIcon: Int? = null,
        val resultIconColor: M360Color? = null,
        val areButtonsVisible: Boolean,
        val isSliderVisible: Boolean,
        val isSliderEnabled: Boolean,
        val isSnackbarVisible: Boolean,
        val sliderScore: Int? = null,
        val scoreCondition: String? = null,
        val errorMessage: String? = null
    ) : AssessmentDetailUiModel()

    object Error : AssessmentDetailUiModel()
}
