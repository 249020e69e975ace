/*
 * Row of a course's stored context: optional attempt, path and session links, replay rules, a raw
 * data string and the context type as text.
 */
package com.m360.mobile.database.attempt

public data class DbCourseContext(
  public val courseId: String,
  public val syncedAt: Long,
  public val data_: String?,
  public val attemptId: String?,
  public val pathId: String?,
  public val linear: Boolean?,
  public val sessionId: String?,
  public val mandatoryReplay: Boolean?,
  public val attemptsLimit: Long?,
  public val programSessionId: String?,
  public val pathSessionId: String?,
  public val attemptContextType: String,
)
