/*
 * One user's stored path workspace: two id sets, each turned to text by its Adapter entry, and the
 * sync time in milliseconds.
 */
package com.m360.mobile.database.workspace

import app.cash.sqldelight.ColumnAdapter

public data class DbPathWorkspace(
  public val userId: String,
  public val assigned: Set<String>,
  public val openAccess: Set<String>,
  public val syncedAt: Long,
) {
  public class Adapter(
    public val assignedAdapter: ColumnAdapter<Set<String>, String>,
    public val openAccessAdapter: ColumnAdapter<Set<String>, String>,
  )
}
