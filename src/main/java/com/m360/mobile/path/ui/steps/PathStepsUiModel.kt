package com.m360.mobile.path.ui.steps

import com.m360.mobile.design.ErrorUiModel

/**
 * What the screen of one path step shows.
 */
sealed class PathStepsUiModel {

    data object Loading : PathStepsUiModel()

    data class Error(val error: ErrorUiModel?) : PathStepsUiModel()

    /**
     * [step] is the step's card; the screen shows classroom cards only.
     */
    data class Content(val step: Any) : PathStepsUiModel()
}
