/*
 * Stores a string pair in one text column as a JSON object.
 */
package com.m360.mobile.database.util

import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class DbStringPairAdapter: ColumnAdapter<Pair<String, String>, String> {
  /**
   * The stored text must hold both the first and second fields, or decoding throws.
   */
  override fun decode(databaseValue: String): Pair<String, String> =
    Json.decodeFromString<Pair<String, String>>(databaseValue)

  override fun encode(value: Pair<String, String>): String =
    Json.encodeToString<Pair<String, String>>(value)
}
