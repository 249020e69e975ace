/*
 * Holds one DbProgramSession row: an id, the text of the data column, read here as data_, and
 * syncedAt.
 */
package com.m360.mobile.database.program

public data class DbProgramSession(
  public val id: String,
  public val data_: String,
  public val syncedAt: Long,
)
