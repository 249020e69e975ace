/*
 * Stored attachment row whose title and file url may be null.
 */
package com.m360.mobile.database.attachment

public data class DbAttachment(
  public val id: String,
  public val title: String?,
  public val fileUrl: String?,
)
