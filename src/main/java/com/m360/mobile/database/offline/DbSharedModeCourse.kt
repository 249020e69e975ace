/*
 * Holds one DbSharedModeCourse row: a course id within a company, its group ids stored as text
 * through groupIdsAdapter, and an optional offlinedAt time.
 */
package com.m360.mobile.database.offline

import app.cash.sqldelight.ColumnAdapter

public data class DbSharedModeCourse(
  public val companyId: String,
  public val id: String,
  public val groupIds: List<String>,
  public val offlinedAt: Long?,
) {
  public class Adapter(
    public val groupIdsAdapter: ColumnAdapter<List<String>, String>,
  )
}
