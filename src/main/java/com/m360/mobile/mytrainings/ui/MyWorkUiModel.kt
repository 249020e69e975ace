/*
 * Describes the four states of the list screen: loading or refreshing, trainings grouped into
 * sections with an actionable count, an empty state, or an error.
 */
package com.m360.mobile.mytrainings.ui

import com.m360.mobile.design.ErrorUiModel

sealed class MyWorkUiModel {
    data class Loading(val isRefreshing: Boolean) : MyWorkUiModel()

    data class Content(
        val trainingSections: List<TrainingSectionUiModel>,
        val actionableTrainingsCount: Int,
        val isOffline: Boolean,
    ) : MyWorkUiModel()

    data class Empty(val isCallToActionVisible: Boolean, val isOffline: Boolean) : MyWorkUiModel()

    data class Error(val error: ErrorUiModel) : MyWorkUiModel()
}
