package com.m360.mobile.catalog.ui.model

import com.m360.mobile.design.TrainingUiModel

/**
 * One section of the discover screen: a carousel of slides or a row of trainings.
 */
sealed class DiscoverSectionUiModel {
    abstract val sectionId: DiscoverSectionId
    abstract val title: String

    data class Slides(
        override val sectionId: DiscoverSectionId,
        override val title: String,
        val slides: List<SlideUiModel>,
    ) : DiscoverSectionUiModel()

    /**
     * [discoverMore] is set when the section offers more trainings than it shows.
     */
    data class Trainings(
        override val sectionId: DiscoverSectionId,
        override val title: String,
        val trainings: List<Training>,
        val discoverMore: DiscoverMore? = null,
    ) : DiscoverSectionUiModel() {

        sealed class Training {
            data object Loading : Training()
            data class Data(val training: TrainingUiModel) : Training()
        }

        data class DiscoverMore(
            val label: String,
            val description: String,
        ) {
            val title: String get() = label
        }
    }
}
