/*
 * Stores and loads question rows by id in one wide table whose columns are mostly nullable.
 * getCourseElement returns a lazy GetCourseElementQuery; each execute runs the SELECT with the id
 * bound and hands every cursor row to a mapper, which the one-argument overload turns into
 * DbQuestion. List-valued columns are stored as text and pass through the per-column adapters in
 * DbQuestionAdapter: encode on insert, decode on read. insert upserts a row and then notifies
 * listeners on the DbQuestion table name, which makes subscribed queries re-run.
 */
package com.m360.mobile.database.course

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class QuestionQueries(
    driver: SqlDriver,
    private val DbQuestionAdapter: DbQuestion.Adapter,
) : TransacterImpl(driver) {
    /**
     * Cursor indexes follow the SELECT order in GetCourseElementQuery.execute, which differs from
     * the INSERT column order; for example index 5 is shouldChoicesBeRandomized here but bind
     * index 6 in insert. id, question, language, syncedAt and areaModifiedAt are read with !!, so
     * a NULL in those columns throws.
     */
    public fun <T : Any> getCourseElement(id: String, mapper: (
        id: String,
        linkedMediaId: String?,
        question: String,
        language: String,
        syncedAt: Long,
        shouldChoicesBeRandomized: Boolean?,
        description: String?,
        type: String?,
        multichoiceOptions: List<String>?,
        gapText: String?,
        linkerLeftContent: List<String>?,
        linkerRightContent: List<String>?,
        openMode: String?,
        orderList: List<String>?,
        areaImageId: String?,
        areaCompany: String?,
        areaExtension: String?,
        areaWidth: Long?,
        areaHeight: Long?,
        areaModifiedAt: Long,
    ) -> T): Query<T> = GetCourseElementQuery(id) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1),
            cursor.getString(2)!!,
            cursor.getString(3)!!,
            cursor.getLong(4)!!,
            cursor.getBoolean(5),
            cursor.getString(6),
            cursor.getString(7),
            cursor.getString(8)?.let { DbQuestionAdapter.multichoiceOptionsAdapter.decode(it) },
            cursor.getString(9),
            cursor.getString(10)?.let { DbQuestionAdapter.linkerLeftContentAdapter.decode(it) },
            cursor.getString(11)?.let { DbQuestionAdapter.linkerRightContentAdapter.decode(it) },
            cursor.getString(12),
            cursor.getString(13)?.let { DbQuestionAdapter.orderListAdapter.decode(it) },
            cursor.getString(14),
            cursor.getString(15),
            cursor.getString(16),
            cursor.getLong(17),
            cursor.getLong(18),
            cursor.getLong(19)!!
        )
    }

    /**
     * Forwards the twenty values positionally to DbQuestion, so the lambda's parameter order has
     * to match the constructor's.
     */
    public fun getCourseElement(id: String): Query<DbQuestion> = getCourseElement(id) { id_, linkedMediaId, question, language, syncedAt, shouldChoicesBeRandomized, description, type, multichoiceOptions, gapText, linkerLeftContent, linkerRightContent, openMode, orderList, areaImageId, areaCompany, areaExtension, areaWidth, areaHeight, areaModifiedAt ->
      DbQuestion(
        id_,
        linkedMediaId,
        question,
        language,
        syncedAt,
        shouldChoicesBeRandomized,
        description,
        type,
        multichoiceOptions,
        gapText,
        linkerLeftContent,
        linkerRightContent,
        openMode,
        orderList,
        areaImageId,
        areaCompany,
        areaExtension,
        areaWidth,
        areaHeight,
        areaModifiedAt
      )
    }

    public fun insert(DbQuestion: DbQuestion) {
        // With INSERT OR REPLACE, a new row that conflicts on a unique or primary key makes SQLite
        // remove the old row first, so re-inserting an existing key overwrites it. The same
        // numeric identifier is passed to notifyQueries below.
        driver.execute(1568777604, """
            |INSERT OR REPLACE INTO DbQuestion(
            |    id,
            |    linkedMediaId,
            |    question,
            |    language,
            |    syncedAt,
            |    description,
            |    shouldChoicesBeRandomized,
            |    type,
            |    gapText,
            |    linkerLeftContent,
            |    linkerRightContent,
            |    multichoiceOptions,
            |    openMode,
            |    orderList,
            |    areaImageId,
            |    areaCompany,
            |    areaExtension,
            |    areaWidth,
            |    areaHeight,
            |    areaModifiedAt
            |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
            """.trimMargin(), 20) {
              bindString(0, DbQuestion.id)
              bindString(1, DbQuestion.linkedMediaId)
              bindString(2, DbQuestion.question)
              bindString(3, DbQuestion.language)
              bindLong(4, DbQuestion.syncedAt)
              // Bind indexes follow this INSERT column list, not the SELECT order: description is
              // 5 and shouldChoicesBeRandomized is 6, while the cursor reads them as 6 and 5.
              // Moving a column in one list means changing its index here.
              bindString(5, DbQuestion.description)
              bindBoolean(6, DbQuestion.shouldChoicesBeRandomized)
              bindString(7, DbQuestion.type)
              bindString(8, DbQuestion.gapText)
              // Null lists are bound as SQL NULL without calling the adapter; non-null lists are
              // encoded to text, and getCourseElement decodes them with the same adapter, so
              // encode and decode have to stay inverse.
              bindString(9, DbQuestion.linkerLeftContent?.let { DbQuestionAdapter.linkerLeftContentAdapter.encode(it) })
              bindString(10, DbQuestion.linkerRightContent?.let { DbQuestionAdapter.linkerRightContentAdapter.encode(it) })
              bindString(11, DbQuestion.multichoiceOptions?.let { DbQuestionAdapter.multichoiceOptionsAdapter.encode(it) })
              bindString(12, DbQuestion.openMode)
              bindString(13, DbQuestion.orderList?.let { DbQuestionAdapter.orderListAdapter.encode(it) })
              bindString(14, DbQuestion.areaImageId)
              bindString(15, DbQuestion.areaCompany)
              bindString(16, DbQuestion.areaExtension)
              bindLong(17, DbQuestion.areaWidth)
              bindLong(18, DbQuestion.areaHeight)
              bindLong(19, DbQuestion.areaModifiedAt)
            }
        // Emits the table name that GetCourseElementQuery listens on, so every registered query is
        // told to refresh, whatever id it was built for, not only the one for the inserted id.
        notifyQueries(1568777604) { emit ->
            emit("DbQuestion")
        }
    }

    private inner class GetCourseElementQuery<out T : Any>(
        public val id: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Listener) {
            driver.addListener("DbQuestion", listener = listener)
        }

        override fun removeListener(listener: Listener) {
            driver.removeListener("DbQuestion", listener = listener)
        }

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(
                -2093715530,
                """SELECT DbQuestion.id, DbQuestion.linkedMediaId, DbQuestion.question, DbQuestion.language, DbQuestion.syncedAt, DbQuestion.shouldChoicesBeRandomized, DbQuestion.description, DbQuestion.type, DbQuestion.multichoiceOptions, DbQuestion.gapText, DbQuestion.linkerLeftContent, DbQuestion.linkerRightContent, DbQuestion.openMode, DbQuestion.orderList, DbQuestion.areaImageId, DbQuestion.areaCompany, DbQuestion.areaExtension, DbQuestion.areaWidth, DbQuestion.areaHeight, DbQuestion.areaModifiedAt FROM DbQuestion WHERE id = ?""",
                mapper,
                1
            ) {
                // Binds the single placeholder in the WHERE clause; the 1 passed above is that
                // parameter count.
                bindString(0, id)
            }

        override fun toString(): String = "Question.sq:getCourseElement"
    }
}
