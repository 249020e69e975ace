/*
 * Holds one DbOfflineContent row: an id and type plus two id lists, dependencies and downloadedBy,
 * each stored as text through its own adapter in the nested Adapter.
 */
package com.m360.mobile.database.offline

import app.cash.sqldelight.ColumnAdapter

public data class DbOfflineContent(
  public val id: String,
  public val type: String,
  public val dependencies: List<String>,
  public val downloadedBy: List<String>,
) {
  public class Adapter(
    public val dependenciesAdapter: ColumnAdapter<List<String>, String>,
    public val downloadedByAdapter: ColumnAdapter<List<String>, String>,
  )
}
