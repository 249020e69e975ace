/*
 * Holds one DbGroup row as an immutable value: an id, name, company and optional parent and owner,
 * a syncedAt time, and five optional lists of user ids that the database keeps as single text
 * columns.
 */
package com.m360.mobile.database.group

import app.cash.sqldelight.ColumnAdapter

public data class DbGroup(
  public val id: String,
  public val parentGroupId: String?,
  public val name: String,
  public val companyId: String,
  public val ownerId: String?,
  public val learnerIds: List<String>?,
  public val groupAdminIds: List<String>?,
  public val allAdminIds: List<String>?,
  public val coachIds: List<String>?,
  public val authorIds: List<String>?,
  public val message: String?,
  public val syncedAt: Long,
  public val type: String,
) {
  /**
   * One ColumnAdapter per list column turns a List<String> into the stored String and back, and
   * the constructor fixes which adapter serves which column.
   */
  public class Adapter(
    public val learnerIdsAdapter: ColumnAdapter<List<String>, String>,
    public val groupAdminIdsAdapter: ColumnAdapter<List<String>, String>,
    public val allAdminIdsAdapter: ColumnAdapter<List<String>, String>,
    public val coachIdsAdapter: ColumnAdapter<List<String>, String>,
    public val authorIdsAdapter: ColumnAdapter<List<String>, String>,
  )
}
