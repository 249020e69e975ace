/*
 * Holds one DbScormAttemptTemplate row: an id with optional activities, cam, companyId,
 * sharedData, sharedObjectives, title and version text.
 */
package com.m360.mobile.database.scorm

public data class DbScormAttemptTemplate(
  public val id: String,
  public val activities: String?,
  public val cam: String?,
  public val companyId: String?,
  public val sharedData: String?,
  public val sharedObjectives: String?,
  public val title: String?,
  public val version: String?,
)
