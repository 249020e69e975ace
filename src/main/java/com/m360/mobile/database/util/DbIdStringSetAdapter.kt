package com.m360.mobile.database.util

import app.cash.sqldelight.ColumnAdapter

/**
 * Stores a set of ids as one comma-separated string; ids never contain a comma. An empty set is
 * stored as an empty string.
 */
class DbIdStringSetAdapter : ColumnAdapter<Set<String>, String> {
  override fun decode(databaseValue: String): Set<String> =
    if (databaseValue.isEmpty()) emptySet() else databaseValue.split(SEPARATOR).toSet()

  override fun encode(value: Set<String>): String =
    value.joinToString(SEPARATOR)

  private companion object {
    const val SEPARATOR = ","
  }
}
