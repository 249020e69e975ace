/*
 * Wraps each search result for display, pairing either a course element or a training model with
 * the navigation target attached to it.
 */
package com.m360.mobile.search.ui.main

import com.m360.mobile.design.CourseElementUiModel
import com.m360.mobile.design.TrainingUiModel

sealed class SearchResultItemUiModel {
    data class CourseElementItem(
        val courseElement: CourseElementUiModel,
        val navigation: SearchResultNavigation
    ) : SearchResultItemUiModel()

    data class TrainingItem(
        val training: TrainingUiModel,
        val navigation: SearchResultNavigation
    ) : SearchResultItemUiModel()
}
