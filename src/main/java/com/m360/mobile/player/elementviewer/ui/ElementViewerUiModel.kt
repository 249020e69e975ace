package com.m360.mobile.player.elementviewer.ui

import com.m360.mobile.course.core.entity.CourseElement

/**
 * One course element previewed outside any attempt: loading, the element, or a failure that can
 * be retried.
 */
sealed class ElementViewerUiModel {
    data object Loading : ElementViewerUiModel()

    data class Content(val courseElement: CourseElement) : ElementViewerUiModel()

    data object Error : ElementViewerUiModel()

    /**
     * What to preview, as given to the screen.
     */
    data class Params(
        val courseId: String,
        val elementId: String,
        val elementType: CourseElement.Type,
    )
}
