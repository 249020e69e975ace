/*
 * Holds one DbUser row: a required id, name, syncedAt and isInvited, plus optional contact,
 * profile and organisation fields and an optional modifiedAt time.
 */
package com.m360.mobile.database.user

public data class DbUser(
  public val id: String,
  public val name: String,
  public val mail: String?,
  public val job: String?,
  public val firstName: String?,
  public val lastName: String?,
  public val phone: String?,
  public val linkedInLink: String?,
  public val twitterLink: String?,
  public val biography: String?,
  public val organisationName: String?,
  public val modifiedAt: Long?,
  public val syncedAt: Long,
  public val isInvited: Boolean,
)
