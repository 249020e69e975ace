/*
 * Holds one DbPathTracking row: a learner's enrolment flags, status, progress and optional
 * certification for a path, optionally within a session, plus syncedAt and the ids of related step
 * trackings and requirements.
 */
package com.m360.mobile.database.path

import app.cash.sqldelight.ColumnAdapter

public data class DbPathTracking(
  public val pathId: String,
  public val sessionId: String?,
  public val learnerId: String,
  public val status: String,
  public val isEnrolled: Boolean,
  public val isSelfEnrolled: Boolean,
  public val progress: Long,
  public val certificationUid: Long?,
  public val syncedAt: Long,
  public val stepTrackingIds: List<String>,
  public val requirementsIds: List<String>,
) {
  /**
   * Converts the two id lists to and from their text columns.
   */
  public class Adapter(
    public val stepTrackingIdsAdapter: ColumnAdapter<List<String>, String>,
    public val requirementsIdsAdapter: ColumnAdapter<List<String>, String>,
  )
}
