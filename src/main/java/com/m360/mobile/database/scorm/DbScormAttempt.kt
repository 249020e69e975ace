/*
 * Holds one DbScormAttempt row: an attempt keyed by attemptId and tied to a scormId, with its
 * completion flag, optional score, user and last activity, and optional text fields such as
 * activities, cam, sharedData and sharedObjectives.
 */
package com.m360.mobile.database.scorm

public data class DbScormAttempt(
  public val attemptId: String,
  public val scormId: String,
  public val activities: String?,
  public val cam: String?,
  public val companyId: String?,
  public val userName: String?,
  public val title: String?,
  public val isCompleted: Boolean,
  public val lastActivityId: String?,
  public val sharedData: String?,
  public val sharedObjectives: String?,
  public val score: Long?,
  public val userId: String?,
  public val version: String?,
)
