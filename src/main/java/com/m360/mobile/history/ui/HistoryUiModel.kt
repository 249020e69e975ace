package com.m360.mobile.history.ui

import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.design.TrainingUiModel

sealed class HistoryUiModel {
    data object Loading : HistoryUiModel()

    data object Empty : HistoryUiModel()

    data class Error(val error: ErrorUiModel) : HistoryUiModel()

    /**
     * [isRefreshing] stays true while the shown history is reloaded.
     */
    data class Content(
        val items: List<Item>,
        val isRefreshing: Boolean = false,
    ) : HistoryUiModel()

    /**
     * [completedText] tells how long ago the training was completed, null when unknown.
     */
    data class Item(
        val training: TrainingUiModel,
        val completedText: String?,
    )
}
