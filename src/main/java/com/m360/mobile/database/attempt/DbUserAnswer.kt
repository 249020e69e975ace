/*
 * Row of one answer given in an attempt. Each kind of answer has its own nullable column, next to
 * the sent and correct flags and the answer date. List and pair columns are stored through the
 * column adapters held by Adapter.
 */
package com.m360.mobile.database.attempt

import app.cash.sqldelight.ColumnAdapter

public data class DbUserAnswer(
  public val attemptId: String,
  public val courseElementId: String,
  public val isPollAnswer: Boolean,
  public val trueFalseAnswer: Boolean?,
  public val areaAnswer: Pair<String, String>?,
  public val multichoiceAnswer: List<String>?,
  public val linkerAnswer: List<String>?,
  public val orderAnswer: List<String>?,
  public val gapsAnswer: List<String>?,
  public val openTextAnswer: String?,
  public val openAttachmentsAnswer: List<String>?,
  public val screencastAnswer: Pair<String, String>?,
  public val videoPitchAnswer: Pair<String, String>?,
  public val isSent: Boolean,
  public val isCorrect: Boolean?,
  public val date: Long,
  public val id: String?,
) {
  /**
   * SQLDelight uses one ColumnAdapter per list or pair column to turn the value into the stored
   * String and back, so each such column needs its own adapter here.
   */
  public class Adapter(
    public val areaAnswerAdapter: ColumnAdapter<Pair<String, String>, String>,
    public val multichoiceAnswerAdapter: ColumnAdapter<List<String>, String>,
    public val linkerAnswerAdapter: ColumnAdapter<List<String>, String>,
    public val orderAnswerAdapter: ColumnAdapter<List<String>, String>,
    public val gapsAnswerAdapter: ColumnAdapter<List<String>, String>,
    public val openAttachmentsAnswerAdapter: ColumnAdapter<List<String>, String>,
    public val screencastAnswerAdapter: ColumnAdapter<Pair<String, String>, String>,
    public val videoPitchAnswerAdapter: ColumnAdapter<Pair<String, String>, String>,
  )
}
