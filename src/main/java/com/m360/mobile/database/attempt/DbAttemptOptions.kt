/*
 * Row of stored attempt options: limits on attempts, time and score, display settings kept as
 * text, and a sync time.
 */
package com.m360.mobile.database.attempt

public data class DbAttemptOptions(
  public val id: String,
  public val syncedAt: Long,
  public val remainingAttempts: Long?,
  public val showCorrection: String,
  public val showForum: String,
  public val blockPrematureExit: Boolean,
  public val answerOpenQuestions: Boolean,
  public val minTime: Long,
  public val maxTime: Long,
  public val minScore: Double,
  public val canStartCourse: Boolean,
)
