/*
 * Holds one DbSharedModeSession row: a session id within a company, user and group id lists that
 * each have their own text adapter, and an optional offlinedAt time.
 */
package com.m360.mobile.database.offline

import app.cash.sqldelight.ColumnAdapter

public data class DbSharedModeSession(
  public val companyId: String,
  public val id: String,
  public val userIds: List<String>,
  public val groupIds: List<String>,
  public val offlinedAt: Long?,
) {
  public class Adapter(
    public val userIdsAdapter: ColumnAdapter<List<String>, String>,
    public val groupIdsAdapter: ColumnAdapter<List<String>, String>,
  )
}
