/*
 * Row of one question's stored correction, where only one correction column is meant to be set.
 * Each list is kept as a String through Adapter.
 */
package com.m360.mobile.database.course

import app.cash.sqldelight.ColumnAdapter

public data class DbCorrection(
  public val questionId: String,
  public val explanation: String,
  public val trueFalseCorrection: Boolean?,
  public val areaCorrection: List<String>?,
  public val multichoiceCorrection: List<String>?,
  public val linkerCorrection: List<String>?,
  public val orderCorrection: List<String>?,
  public val syncedAt: Long,
) {
  /**
   * One ColumnAdapter per list column, converting it to its String column.
   */
  public class Adapter(
    public val areaCorrectionAdapter: ColumnAdapter<List<String>, String>,
    public val multichoiceCorrectionAdapter: ColumnAdapter<List<String>, String>,
    public val linkerCorrectionAdapter: ColumnAdapter<List<String>, String>,
    public val orderCorrectionAdapter: ColumnAdapter<List<String>, String>,
  )
}
