/*
 * Row of a stored sheet in one language, with html body, download flag and sync time.
 */
package com.m360.mobile.database.course

public data class DbSheet(
  public val id: String,
  public val linkedMediaId: String?,
  public val title: String?,
  public val htmlBody: String?,
  public val language: String,
  public val syncedAt: Long,
  public val isDownloadable: Boolean,
  public val createdForCourseId: String?,
)
