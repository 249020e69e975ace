/*
 * Stores a set of strings in one text column as a JSON array.
 */
package com.m360.mobile.database.util

import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class DbStringSetAdapter : ColumnAdapter<Set<String>, String> {
  /**
   * Duplicate entries in the stored array collapse into one set element.
   */
  override fun decode(databaseValue: String): Set<String> =
    Json.decodeFromString<Set<String>>(databaseValue)

  override fun encode(value: Set<String>): String =
    Json.encodeToString<Set<String>>(value)
}
