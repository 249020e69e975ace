/*
 * Turns one activity search hit into the shared course element row model, choosing the row's
 * drawable from the activity's element type.
 */
package com.m360.android.search.ui.main.presenter

import com.m360.android.search.R
import com.m360.android.search.core.entity.SearchResultsActivity
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.design.CourseElementUiModel
import javax.inject.Inject

class ActivityUiModelMapper @Inject constructor() {
    /**
     * The name is trimmed so stray whitespace is not displayed; the raw type string and course id
     * are carried along, and the play arrow is always shown.
     */
    fun map(activity: SearchResultsActivity): CourseElementUiModel {
        return CourseElementUiModel(
            id = activity.id,
            icon = mapIcon(activity.type),
            title = activity.name.trim(),
            type = activity.type.raw,
            courseId = activity.courseId,
            displayPlayArrow = true,
        )
    }

    private fun mapIcon(type: CourseElement.Type): Int {
        // This exhaustive when over the enum has no else branch, so adding a new type will not
        // compile until it gets an icon here; polls reuse the question icon and external content
        // reuses the media icon.
        return when (type) {
            CourseElement.Type.SHEET -> R.drawable.ic_course_element_sheet
            CourseElement.Type.MEDIA -> R.drawable.ic_course_element_media
            CourseElement.Type.POLL -> R.drawable.ic_course_element_question
            CourseElement.Type.QUESTION -> R.drawable.ic_course_element_question
            CourseElement.Type.EXTERNAL_CONTENT -> R.drawable.ic_course_element_media
        }
    }
}
