/*
 * Holds one DbPathRequirement row that links a path, a learner and a typed requirement, with an
 * optional result.
 */
package com.m360.mobile.database.path

public data class DbPathRequirement(
  public val pathId: String,
  public val learnerId: String,
  public val requirementId: String,
  public val requirementType: String,
  public val result: String?,
)
