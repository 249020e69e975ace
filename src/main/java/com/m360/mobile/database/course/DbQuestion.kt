/*
 * Row of a question or poll element, with its qtype as text in type and each subtype's content in
 * its own nullable columns. areaModifiedAt is the only area column that cannot be null.
 */
package com.m360.mobile.database.course

import app.cash.sqldelight.ColumnAdapter

public data class DbQuestion(
  public val id: String,
  public val linkedMediaId: String?,
  public val question: String,
  public val language: String,
  public val syncedAt: Long,
  public val shouldChoicesBeRandomized: Boolean?,
  public val description: String?,
  public val type: String?,
  public val multichoiceOptions: List<String>?,
  public val gapText: String?,
  public val linkerLeftContent: List<String>?,
  public val linkerRightContent: List<String>?,
  public val openMode: String?,
  public val orderList: List<String>?,
  public val areaImageId: String?,
  public val areaCompany: String?,
  public val areaExtension: String?,
  public val areaWidth: Long?,
  public val areaHeight: Long?,
  public val areaModifiedAt: Long,
) {
  /**
   * Converts the choice, linker and order lists to and from the String columns that hold them.
   */
  public class Adapter(
    public val multichoiceOptionsAdapter: ColumnAdapter<List<String>, String>,
    public val linkerLeftContentAdapter: ColumnAdapter<List<String>, String>,
    public val linkerRightContentAdapter: ColumnAdapter<List<String>, String>,
    public val orderListAdapter: ColumnAdapter<List<String>, String>,
  )
}
