/*
 * Row of one gap's solution and its alternatives for a fill-the-gaps element.
 */
package com.m360.mobile.database.course

import app.cash.sqldelight.ColumnAdapter

public data class DbGapCorrection(
  public val courseElementId: String,
  public val gapIndex: Long?,
  public val solution: String?,
  public val alternativeSolutions: List<String>,
) {
  public class Adapter(
    public val alternativeSolutionsAdapter: ColumnAdapter<List<String>, String>,
  )
}
