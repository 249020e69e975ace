package com.m360.mobile.course.ui.mapper

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.util.ui.Drawables

/**
 * Questions and polls share one icon; external content uses the media icon.
 */
fun CourseElement.Type.toIcon(): Int = when (this) {
    CourseElement.Type.SHEET -> Drawables.getRes("ic_course_element_sheet")
    CourseElement.Type.MEDIA -> Drawables.getRes("ic_course_element_media")
    CourseElement.Type.QUESTION, CourseElement.Type.POLL -> Drawables.getRes("ic_course_element_question")
    CourseElement.Type.EXTERNAL_CONTENT -> Drawables.getRes("ic_course_element_media")
}
