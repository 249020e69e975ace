/*
 * Holds one certification summary row; deliveryDate is its only nullable field.
 */
package com.m360.mobile.database.certificate

public data class DbCertificationSummary(
  public val id: String,
  public val name: String,
  public val description: String,
  public val uid: Long,
  public val downloadUrl: String,
  public val syncedAt: Long,
  public val deliveryDate: Long?,
)
