/*
 * Row of a stored course, holding element ids, external content, duration, stats, skills,
 * languages, sync time and type. The functions in SqlDelightCourseDaoKt convert it to and from
 * Course.
 */
package com.m360.mobile.database.course

import app.cash.sqldelight.ColumnAdapter

public data class DbCourse(
  public val id: String,
  public val companyId: String,
  public val authorId: String?,
  public val name: String,
  public val description: String,
  public val mainMediaId: String?,
  public val elementIds: List<String>?,
  public val externalContentPlatform: String?,
  public val externalContentLaunchUrl: String?,
  public val isScorm: Boolean,
  public val isScormMobileFriendly: Boolean,
  public val durationValue: Double?,
  public val durationUnit: String?,
  public val statsSuccess: Double?,
  public val statsViews: Long?,
  public val statsMedianTime: Double?,
  public val skills: List<String>,
  public val offlinedAt: Long?,
  public val isSocialEnabled: Boolean,
  public val currentLanguage: String,
  public val defaultLanguage: String,
  public val availableTranslations: List<String>?,
  public val syncedAt: Long,
  public val type: String?,
) {
  /**
   * Converts the elementIds, skills and availableTranslations lists to and from their String
   * columns.
   */
  public class Adapter(
    public val elementIdsAdapter: ColumnAdapter<List<String>, String>,
    public val skillsAdapter: ColumnAdapter<List<String>, String>,
    public val availableTranslationsAdapter: ColumnAdapter<List<String>, String>,
  )
}
