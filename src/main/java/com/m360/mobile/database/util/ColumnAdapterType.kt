/*
 * Lists column adapter kinds: string set, list, pair and ID set.
 */
package com.m360.mobile.database.util

enum class ColumnAdapterType {
  STRING_SET,
  STRING_LIST,
  STRING_PAIR,
  ID_SET,
}
