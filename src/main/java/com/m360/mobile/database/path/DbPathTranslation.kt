/*
 * Holds one DbPathTranslation row: a path's name and optional description in one language.
 */
package com.m360.mobile.database.path

public data class DbPathTranslation(
  public val pathId: String,
  public val language: String,
  public val name: String,
  public val description: String?,
)
