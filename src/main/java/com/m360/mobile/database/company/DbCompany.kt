/*
 * Row of a stored company with its sync time in milliseconds.
 */
package com.m360.mobile.database.company

public data class DbCompany(
  public val id: String,
  public val name: String,
  public val forceSso: Boolean,
  public val salesType: String?,
  public val hasCatalog: Boolean,
  public val syncedAt: Long,
)
