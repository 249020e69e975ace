/*
 * Row of a course element's id, type text and optional name.
 */
package com.m360.mobile.database.attempt

public data class DbCourseElementSummary(
  public val id: String,
  public val type: String,
  public val name: String?,
)
