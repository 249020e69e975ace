/*
 * Holds one DbSharedModeContents row for a company: the visible user, group, program session and
 * course ids, the full lists of program session and course ids, and a syncedAt time.
 */
package com.m360.mobile.database.offline

import app.cash.sqldelight.ColumnAdapter

public data class DbSharedModeContents(
  public val companyId: String,
  public val visibleUserIds: List<String>,
  public val visibleGroupIds: List<String>,
  public val visibleProgramSessionIds: List<String>,
  public val visibleCourseIds: List<String>,
  public val allProgramSessionIds: List<String>,
  public val allCourseIds: List<String>,
  public val syncedAt: Long,
) {
  /**
   * Each of the six list columns gets its own List<String>-to-String adapter, passed in at
   * construction.
   */
  public class Adapter(
    public val visibleUserIdsAdapter: ColumnAdapter<List<String>, String>,
    public val visibleGroupIdsAdapter: ColumnAdapter<List<String>, String>,
    public val visibleProgramSessionIdsAdapter: ColumnAdapter<List<String>, String>,
    public val visibleCourseIdsAdapter: ColumnAdapter<List<String>, String>,
    public val allProgramSessionIdsAdapter: ColumnAdapter<List<String>, String>,
    public val allCourseIdsAdapter: ColumnAdapter<List<String>, String>,
  )
}
