/*
 * Whether a course in one language can be offline, with its sync date.
 */
package com.m360.mobile.database.course

public data class DbCourseOfflineCapability(
  public val courseId: String,
  public val language: String,
  public val canBeOffline: Boolean,
  public val syncDate: Long,
)
