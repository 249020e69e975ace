/*
 * Holds one DbPathSessionTranslation row: the optional title of a path session in one language.
 */
package com.m360.mobile.database.path

public data class DbPathSessionTranslation(
  public val pathSessionId: String,
  public val language: String,
  public val title: String?,
)
