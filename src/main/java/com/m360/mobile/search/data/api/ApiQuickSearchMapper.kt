/*
 * Converts quick-search API entities into domain items, returning null whenever a field the domain
 * item needs is absent. Callers run these through mapNotNull, so incomplete entries are dropped
 * instead of failing the whole search.
 */
package com.m360.mobile.search.data.api

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.search.core.model.QuickSearchItem
import com.m360.mobile.search.data.api.entity.ApiQuickSearchActivity
import com.m360.mobile.search.data.api.entity.ApiQuickSearchCourse
import com.m360.mobile.search.data.api.entity.ApiQuickSearchPath
import com.m360.mobile.search.data.api.entity.ApiQuickSearchProgramSession
import com.m360.mobile.search.data.api.entity.ApiQuickSearchResult
import com.m360.mobile.search.data.api.entity.ApiSearchActivityCollectionType

/**
 * Requires both original_id and name; e.g. a course with an id but no name yields null.
 */
internal fun ApiQuickSearchCourse.toEntity(): QuickSearchItem.Course? {
  val originalId = original_id ?: return null
  val titleValue = name ?: return null
  return QuickSearchItem.Course(
    originalId = originalId,
    name = titleValue,
  )
}

internal fun ApiQuickSearchPath.toEntity(): QuickSearchItem.Path? {
  val originalId = original_id ?: return null
  val titleValue = name ?: return null
  return QuickSearchItem.Path(
    originalId = originalId,
    name = titleValue,
  )
}

internal fun ApiQuickSearchProgramSession.toEntity(): QuickSearchItem.ProgramSession? {
  val originalId = original_id ?: return null
  val titleValue = name ?: return null
  return QuickSearchItem.ProgramSession(
    originalId = originalId,
    name = titleValue,
  )
}

/**
 * Needs all four of id, name, type and course_id; the raw activity type is then translated by the
 * enum mapper below.
 */
internal fun ApiQuickSearchActivity.toEntity(): QuickSearchItem.Activity? {
  val originalId = original_id ?: return null
  val titleValue = name ?: return null
  val typeValue = type?.raw ?: return null
  val courseId = course_id ?: return null
  return QuickSearchItem.Activity(
    originalId = originalId,
    name = titleValue,
    type = typeValue.toEntity(),
    courseId = courseId,
  )
}

/**
 * The when covers all four API activity types with no else branch, so any further enum value will
 * not compile until it gets a mapping here.
 */
internal fun ApiSearchActivityCollectionType.toEntity(): CourseElement.Type =
  when (this) {
    ApiSearchActivityCollectionType.question -> CourseElement.Type.QUESTION
    ApiSearchActivityCollectionType.poll -> CourseElement.Type.POLL
    ApiSearchActivityCollectionType.media -> CourseElement.Type.MEDIA
    ApiSearchActivityCollectionType.sheet -> CourseElement.Type.SHEET
  }

/**
 * Read from the page metadata rather than counted from the results list, so it stays the same when
 * items are trimmed or dropped during mapping.
 */
internal val ApiQuickSearchResult.totalResults: Int
  get() = meta.page.total_results
