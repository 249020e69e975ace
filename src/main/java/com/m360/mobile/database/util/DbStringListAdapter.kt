/*
 * Maps a list of strings to one text column as a JSON array, using the default Json instance both
 * ways.
 */
package com.m360.mobile.database.util

import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class DbStringListAdapter : ColumnAdapter<List<String>, String> {
  /**
   * Malformed JSON throws instead of returning an empty list.
   */
  override fun decode(databaseValue: String): List<String> =
    Json.decodeFromString<List<String>>(databaseValue)

  override fun encode(value: List<String>): String =
    Json.encodeToString<List<String>>(value)
}
