/*
 * Row of the stored account user, one property per column, read and written through SQLDelight;
 * nullable columns become nullable properties.
 */
package com.m360.mobile.database.account

import app.cash.sqldelight.ColumnAdapter

public data class DbAccountUser(
  public val id: String,
  public val mail: String,
  public val name: String,
  public val companyId: String,
  public val groupIds: List<String>,
  public val administratedGroupIds: List<String>,
  public val bCrypt: String,
  public val hashVersion: Long,
  public val hasDefaultPassword: Boolean,
  public val isFromSso: Boolean,
  public val username: String?,
  public val noEmail: Boolean,
  public val syncedAt: Long,
  public val lcaGroupId: String?,
) {
  /**
   * The two group id lists are each stored as a single string, and these ColumnAdapters convert
   * them both ways; they have to be supplied to the database for those columns.
   */
  public class Adapter(
    public val groupIdsAdapter: ColumnAdapter<List<String>, String>,
    public val administratedGroupIdsAdapter: ColumnAdapter<List<String>, String>,
  )
}
