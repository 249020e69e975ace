/*
 * States of the corrections list: loading, empty, an error, or the corrections with a flag for a
 * refresh in progress.
 */
package com.m360.mobile.validations.ui.list

import com.m360.mobile.design.ErrorUiModel

sealed class CorrectionsUiModel {
    object Loading : CorrectionsUiModel()
    object Empty : CorrectionsUiModel()
    data class Error(val error: ErrorUiModel) : CorrectionsUiModel()
    data class Content(
        val corrections: List<OpenQuestionUiModel>,
        val isRefreshing: Boolean,
    ) : CorrectionsUiModel()
}
