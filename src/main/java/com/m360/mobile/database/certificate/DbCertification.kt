/*
 * Row of a delivered certification: names and description as text, dates in milliseconds, optional
 * expiry and validity, and a company id.
 */
package com.m360.mobile.database.certificate

public data class DbCertification(
  public val id: String,
  public val certificateName: String,
  public val recipientName: String,
  public val trainingName: String,
  public val certificateDescription: String,
  public val uid: Long,
  public val downloadUrl: String,
  public val syncedAt: Long,
  public val image: String?,
  public val certificationAuthority: String,
  public val deliveryDate: Long,
  public val expiryDate: Long?,
  public val companyId: String,
  public val validity: Long?,
)
