package com.m360.mobile.catalog.ui.model

import com.m360.mobile.design.ErrorUiModel

/**
 * State of the screen listing all the trainings of one discover section.
 */
sealed class DiscoverSingleSectionUiModel {
    data object Loading : DiscoverSingleSectionUiModel()

    data class Error(val reason: ErrorUiModel) : DiscoverSingleSectionUiModel()

    /**
     * [loadMore] tells whether another page can be requested.
     */
    data class Content(
        val trainings: List<DiscoverSectionUiModel.Trainings.Training>,
        val loadMore: Boolean,
    ) : DiscoverSingleSectionUiModel()
}
