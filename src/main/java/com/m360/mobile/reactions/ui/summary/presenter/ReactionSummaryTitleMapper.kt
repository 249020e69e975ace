/*
 * Picks the localized title for a reaction summary from the element type through Strings, with
 * questions and polls sharing one key.
 */
package com.m360.mobile.reactions.ui.summary.presenter

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.util.ui.Strings

class ReactionSummaryTitleMapper {

  fun map(type: CourseElement.Type): String {
    val key = when (type) {
      CourseElement.Type.SHEET -> "reaction_summary_title_sheet"
      CourseElement.Type.MEDIA -> "reaction_summary_title_media"
      CourseElement.Type.QUESTION -> "reaction_summary_title_question"
      CourseElement.Type.POLL -> "reaction_summary_title_question"
      // Thrown from the presenter's load coroutine, because the presenter calls this mapper only
      // after a non-empty reactions result.
      CourseElement.Type.EXTERNAL_CONTENT -> throw IllegalArgumentException("No reactions on external content")
    }
    return Strings.get(key)
  }
}
