/*
 * Holds one DbPathStepTracking row: one learner's status, progress, score and accessibility for
 * one step of a path, optionally within a session. It has a required minScore and optional
 * remaining attempts, result and start date.
 */
package com.m360.mobile.database.path

public data class DbPathStepTracking(
  public val pathId: String,
  public val sessionId: String?,
  public val learnerId: String,
  public val stepId: String,
  public val stepType: String,
  public val status: String,
  public val progress: Long,
  public val score: Double?,
  public val accessibility: String,
  public val accessibilityAvailableDate: Long?,
  public val isOptional: Boolean,
  public val minScore: Double,
  public val remainingAttempts: Long?,
  public val result: String?,
  public val startDate: Long?,
)
