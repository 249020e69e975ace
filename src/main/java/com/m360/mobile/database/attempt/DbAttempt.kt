/*
 * Holds one attempt record as an immutable data class, with a nested Adapter carrying the column
 * converters for its two collection fields.
 */
package com.m360.mobile.database.attempt

import app.cash.sqldelight.ColumnAdapter

public data class DbAttempt(
  public val id: String,
  public val createdAt: Long,
  public val authorId: String,
  public val courseId: String,
  public val sessionId: String?,
  public val courseElementIds: Set<String>,
  public val progress: Long,
  public val lastPlayedElementId: String?,
  public val onlineGlobalTime: Long?,
  public val offlineTimelogs: List<String>,
  public val result: String?,
  public val isFinished: Boolean,
  public val isUploaded: Boolean,
  public val syncedAt: Long,
  public val language: String?,
  public val trainingName: String?,
  public val pathSessionId: String?,
  public val data_: String?,
  public val rusticiRegistrationId: String?,
) {
  /**
   * Each ColumnAdapter converts between a collection field and the single String form it takes in
   * its column: a Set<String> for courseElementIds, a List<String> for offlineTimelogs.
   */
  public class Adapter(
    public val courseElementIdsAdapter: ColumnAdapter<Set<String>, String>,
    public val offlineTimelogsAdapter: ColumnAdapter<List<String>, String>,
  )
}
