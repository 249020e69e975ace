/*
 * Row of one classroom slot, with dates and sync time in milliseconds, status and RSVP answer as
 * enum names, and media and team id lists.
 */
package com.m360.mobile.database.classroom

import app.cash.sqldelight.ColumnAdapter

public data class DbClassroomSlot(
  public val id: String,
  public val attendanceSheetId: String?,
  public val attendanceSheetUserCanCheckIn: Boolean,
  public val classroomId: String,
  public val sessionId: String?,
  public val startDate: Long,
  public val endDate: Long,
  public val isFull: Boolean,
  public val isVirtual: Boolean,
  public val location: String,
  public val maxCapacity: Long?,
  public val mediaIds: List<String>,
  public val message: String?,
  public val name: String,
  public val registeredUserCount: Long,
  public val status: String,
  public val teamIds: List<String>,
  public val syncedAt: Long,
  public val going: String?,
) {
  /**
   * Converts the mediaIds and teamIds lists to and from the String columns they are stored in.
   */
  public class Adapter(
    public val mediaIdsAdapter: ColumnAdapter<List<String>, String>,
    public val teamIdsAdapter: ColumnAdapter<List<String>, String>,
  )
}
