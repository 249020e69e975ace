/*
 * Row of one stored achievement for a user, with its scores and sync time.
 */
package com.m360.mobile.database.achievements

public data class DbAchievement(
  public val userId: String,
  public val mIndex: Long,
  public val type: String,
  public val status: String,
  public val score: Long,
  public val targetScore: Long,
  public val syncedAt: Long,
)
