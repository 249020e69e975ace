/*
 * Holds one DbPathStep row: a typed step of a path with its name and optional description and
 * author, plus optional settings for availability, minimum score, registration, due date and time
 * bounds. Each relative setting is split into a Long value and a String unit.
 */
package com.m360.mobile.database.path

public data class DbPathStep(
  public val pathId: String,
  public val id: String,
  public val type: String,
  public val name: String,
  public val description: String?,
  public val authorId: String?,
  public val isOptional: Boolean,
  public val availabilityMode: String?,
  public val availabilityRelativeDateValue: Long?,
  public val availabilityRelativeDateUnit: String?,
  public val minScore: Double?,
  public val isAutoRegistrationEnabled: Boolean?,
  public val isSelfRegistrationEnabled: Boolean?,
  public val selfRegistrationDelayValue: Long?,
  public val selfRegistrationDelayUnit: String?,
  public val dueDateValue: Long?,
  public val dueDateUnit: String?,
  public val minTime: Long?,
  public val maxTime: Long?,
)
