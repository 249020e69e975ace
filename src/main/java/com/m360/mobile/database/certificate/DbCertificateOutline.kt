/*
 * Row of a certificate outline tied to a path, with its sync time.
 */
package com.m360.mobile.database.certificate

public data class DbCertificateOutline(
  public val pathId: String,
  public val id: String,
  public val name: String,
  public val description: String,
  public val image: String?,
  public val syncedAt: Long,
)
