/*
 * One user's stored session workspace: five id sets, each turned to text by the matching Adapter
 * entry, and the sync time in milliseconds.
 */
package com.m360.mobile.database.workspace

import app.cash.sqldelight.ColumnAdapter

public data class DbSessionWorkspace(
  public val userId: String,
  public val assigned: Set<String>,
  public val openAccess: Set<String>,
  public val completed: Set<String>,
  public val notActionable: Set<String>,
  public val waitList: Set<String>,
  public val syncedAt: Long,
) {
  /**
   * Each adapter converts one set column; DbIdStringSetAdapter fits any of them, storing the ids
   * comma-joined.
   */
  public class Adapter(
    public val assignedAdapter: ColumnAdapter<Set<String>, String>,
    public val openAccessAdapter: ColumnAdapter<Set<String>, String>,
    public val completedAdapter: ColumnAdapter<Set<String>, String>,
    public val notActionableAdapter: ColumnAdapter<Set<String>, String>,
    public val waitListAdapter: ColumnAdapter<Set<String>, String>,
  )
}
