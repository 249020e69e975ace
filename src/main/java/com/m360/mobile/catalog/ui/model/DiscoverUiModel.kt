/*
 * Models each state the discover screen can show: a bare loading state, sectioned content, an
 * empty state with illustration and text, an offline list of trainings, or an error. Content and
 * OfflineContent also carry a loading flag, so data can stay visible while loading.
 */
package com.m360.mobile.catalog.ui.model

import androidx.annotation.DrawableRes
import com.m360.mobile.design.ErrorUiModel

sealed class DiscoverUiModel {
    data object Loading : DiscoverUiModel()
    data class Content(
        val sections: List<DiscoverSectionUiModel>, val loading: Boolean
    ) : DiscoverUiModel()

    /**
     * actionTitle may be null; the other texts and the drawable resource id are required.
     */
    data class Empty(
        @DrawableRes val illustration: Int,
        val title: String,
        val message: String,
        val actionTitle: String?,
    ) : DiscoverUiModel()

    /**
     * Holds a flat list of trainings instead of sections.
     */
    data class OfflineContent(
        val trainings: List<DiscoverSectionUiModel.Trainings.Training>,
        val loading: Boolean,
    ) : DiscoverUiModel()

    data class Error(val error: ErrorUiModel) : DiscoverUiModel()


}
