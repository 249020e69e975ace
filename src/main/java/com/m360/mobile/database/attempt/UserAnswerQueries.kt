/*
 * Reads, writes and deletes rows of the DbUserAnswer table through a SqlDriver, turning list and
 * pair answer fields into stored strings and back with the adapters held in DbUserAnswer.Adapter.
 * Reads return a GetUserAnswersQuery, whose SELECT column order fixes the cursor indices that the
 * row mapper reads. Each write runs its statement first and then notifies the DbUserAnswer table.
 * Any query that registered a listener on that table is then told its results may have changed.
 */
package com.m360.mobile.database.attempt

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Each list or pair field is encoded with one adapter on insert and decoded with the same adapter
 * on read, so a value written here comes back as the same Kotlin type.
 */
public class UserAnswerQueries(
    driver: SqlDriver,
    private val DbUserAnswerAdapter: DbUserAnswer.Adapter,
) : TransacterImpl(driver) {
    /**
     * Builds a query for the rows of one attempt whose courseElementId is among the given ids; no
     * SQL runs until the returned Query is executed. Columns are read by index in SELECT order.
     * Columns 0, 1, 2, 13 and 15 are forced with !!, so a NULL in any of them throws. Other
     * nullable columns pass null straight through without calling an adapter.
     */
    public fun <T : Any> getUserAnswers(
        attemptId: String,
        courseElementId: Collection<String>,
        mapper: (
            attemptId: String,
            courseElementId: String,
            isPollAnswer: Boolean,
            trueFalseAnswer: Boolean?,
            areaAnswer: Pair<String, String>?,
            multichoiceAnswer: List<String>?,
            linkerAnswer: List<String>?,
            orderAnswer: List<String>?,
            gapsAnswer: List<String>?,
            openTextAnswer: String?,
            openAttachmentsAnswer: List<String>?,
            screencastAnswer: Pair<String, String>?,
            videoPitchAnswer: Pair<String, String>?,
            isSent: Boolean,
            isCorrect: Boolean?,
            date: Long,
            id: String?
        ) -> T,
    ): Query<T> = GetUserAnswersQuery(attemptId, courseElementId) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getBoolean(2)!!,
            cursor.getBoolean(3),
            cursor.getString(4)?.let { DbUserAnswerAdapter.areaAnswerAdapter.decode(it) },
            cursor.getString(5)?.let { DbUserAnswerAdapter.multichoiceAnswerAdapter.decode(it) },
            cursor.getString(6)?.let { DbUserAnswerAdapter.linkerAnswerAdapter.decode(it) },
            cursor.getString(7)?.let { DbUserAnswerAdapter.orderAnswerAdapter.decode(it) },
            cursor.getString(8)?.let { DbUserAnswerAdapter.gapsAnswerAdapter.decode(it) },
            cursor.getString(9),
            cursor.getString(10)?.let { DbUserAnswerAdapter.openAttachmentsAnswerAdapter.decode(it) },
            cursor.getString(11)?.let { DbUserAnswerAdapter.screencastAnswerAdapter.decode(it) },
            cursor.getString(12)?.let { DbUserAnswerAdapter.videoPitchAnswerAdapter.decode(it) },
            cursor.getBoolean(13)!!,
            cursor.getBoolean(14),
            cursor.getLong(15)!!,
            cursor.getString(16)
        )
    }

    /**
     * Overload that maps each row directly into a DbUserAnswer, passing the seventeen columns in
     * constructor order.
     */
    public fun getUserAnswers(attemptId: String, courseElementId: Collection<String>):
            Query<DbUserAnswer> = getUserAnswers(attemptId, courseElementId) { attemptId_,
            courseElementId_, isPollAnswer, trueFalseAnswer, areaAnswer, multichoiceAnswer,
            linkerAnswer, orderAnswer, gapsAnswer, openTextAnswer, openAttachmentsAnswer,
            screencastAnswer, videoPitchAnswer, isSent, isCorrect, date, id ->
        DbUserAnswer(
            attemptId_,
            courseElementId_,
            isPollAnswer,
            trueFalseAnswer,
            areaAnswer,
            multichoiceAnswer,
            linkerAnswer,
            orderAnswer,
            gapsAnswer,
            openTextAnswer,
            openAttachmentsAnswer,
            screencastAnswer,
            videoPitchAnswer,
            isSent,
            isCorrect,
            date,
            id
        )
    }

    /**
     * Removes every answer row of the attempt, across all of its course elements.
     */
    public fun deleteUserAnswers(attemptId: String) {
        driver.execute(-661417901, """DELETE FROM DbUserAnswer WHERE attemptId = ?""", 1) {
            bindString(0, attemptId)
        }
        // Notifies with the same identifier as the statement; emitting the table name makes
        // listeners on DbUserAnswer, such as live getUserAnswers queries, re-run.
        notifyQueries(-661417901) { emit -> emit("DbUserAnswer") }
    }

    /**
     * Writes one answer row. With INSERT OR REPLACE, a row that clashes on a uniqueness constraint
     * of the table replaces the existing row instead of making the insert fail.
     */
    public fun insert(DbUserAnswer: DbUserAnswer) {
        // This column list puts videoPitchAnswer before screencastAnswer, the reverse of the
        // SELECT order, so bind indices 11 and 12 follow this list rather than the read indices.
        driver.execute(1_285_685_861,
            """
            |INSERT OR REPLACE INTO DbUserAnswer(
            |    attemptId,
            |    courseElementId,
            |    isPollAnswer,
            |    trueFalseAnswer,
            |    areaAnswer,
            |    multichoiceAnswer,
            |    linkerAnswer,
            |    orderAnswer,
            |    gapsAnswer,
            |    openTextAnswer,
            |    openAttachmentsAnswer,
            |    videoPitchAnswer,
            |    screencastAnswer,
            |    isSent,
            |    isCorrect,
            |    date,
            |    id
            |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
            """.trimMargin(), 17) {
            bindString(0, DbUserAnswer.attemptId)
            bindString(1, DbUserAnswer.courseElementId)
            bindBoolean(2, DbUserAnswer.isPollAnswer)
            bindBoolean(3, DbUserAnswer.trueFalseAnswer)
            // A null answer skips the adapter, and bindString then binds SQL NULL for that column.
            bindString(4, DbUserAnswer.areaAnswer?.let {
                DbUserAnswerAdapter.areaAnswerAdapter.encode(it)
            })
            bindString(5, DbUserAnswer.multichoiceAnswer?.let {
                DbUserAnswerAdapter.multichoiceAnswerAdapter.encode(it)
            })
            bindString(6, DbUserAnswer.linkerAnswer?.let {
                DbUserAnswerAdapter.linkerAnswerAdapter.encode(it)
            })
            bindString(7, DbUserAnswer.orderAnswer?.let {
                DbUserAnswerAdapter.orderAnswerAdapter.encode(it)
            })
            bindString(8, DbUserAnswer.gapsAnswer?.let {
                DbUserAnswerAdapter.gapsAnswerAdapter.encode(it)
            })
            bindString(9, DbUserAnswer.openTextAnswer)
            bindString(10, DbUserAnswer.openAttachmentsAnswer?.let {
                DbUserAnswerAdapter.openAttachmentsAnswerAdapter.encode(it)
            })
            bindString(11, DbUserAnswer.videoPitchAnswer?.let {
                DbUserAnswerAdapter.videoPitchAnswerAdapter.encode(it)
            })
            bindString(12, DbUserAnswer.screencastAnswer?.let {
                DbUserAnswerAdapter.screencastAnswerAdapter.encode(it)
            })
            bindBoolean(13, DbUserAnswer.isSent)
            bindBoolean(14, DbUserAnswer.isCorrect)
            bindLong(15, DbUserAnswer.date)
            bindString(16, DbUserAnswer.id)
        }
        // Fires only after the insert has been executed, so listeners that re-query see the new
        // row.
        notifyQueries(1_285_685_861) { emit -> emit("DbUserAnswer") }
    }

    /**
     * Query bound to the attemptId and ids it was built with. Listeners are keyed only by table
     * name, so any write that notifies DbUserAnswer invalidates it, including writes for other
     * attempts.
     */
    private inner class GetUserAnswersQuery<out T : Any>(
        public val attemptId: String,
        public val courseElementId: Collection<String>,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Listener) {
            driver.addListener(*arrayOf("DbUserAnswer"), listener = listener)
        }

        override fun removeListener(listener: Listener) {
            driver.removeListener(*arrayOf("DbUserAnswer"), listener = listener)
        }

        /**
         * The SQL text changes with the number of ids, so identifier is null and no single cached
         * statement is reused. The parameter count is one for attemptId plus one per id. For
         * example, three ids give four parameters and an IN list with three placeholders.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(
                identifier = null,
                sql = """
            |SELECT DbUserAnswer.attemptId, DbUserAnswer.courseElementId, DbUserAnswer.isPollAnswer, DbUserAnswer.trueFalseAnswer, DbUserAnswer.areaAnswer, DbUserAnswer.multichoiceAnswer, DbUserAnswer.linkerAnswer, DbUserAnswer.orderAnswer, DbUserAnswer.gapsAnswer, DbUserAnswer.openTextAnswer, DbUserAnswer.openAttachmentsAnswer, DbUserAnswer.screencastAnswer, DbUserAnswer.videoPitchAnswer, DbUserAnswer.isSent, DbUserAnswer.isCorrect, DbUserAnswer.date, DbUserAnswer.id FROM DbUserAnswer WHERE attemptId = ? AND courseElementId IN ${createArguments(count = courseElementId.size)}
            """.trimMargin(),
                mapper = mapper,
                parameters = 1 + courseElementId.size
            ) {
                bindString(0, attemptId)
                // Index 0 holds attemptId, so the IN-list values start at 1
                courseElementId.forEachIndexed { index, courseElementId_ ->
                    bindString(index + 1, courseElementId_)
                }
            }

        /**
         * Label used when the query is printed or logged.
         */
        override fun toString(): String = "UserAnswer.sq:getUserAnswers"
    }
}
