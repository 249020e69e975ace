/*
 * Reads and writes rows of the DbCertificateOutline table through a SqlDriver, using SQLDelight's
 * Query and TransacterImpl. get returns a GetQuery that binds pathId each time it runs and maps
 * each row, by column position, into a caller-chosen type or into DbCertificateOutline. insert
 * writes one row, then notifies listeners on the DbCertificateOutline table so that live GetQuery
 * instances can re-run.
 */
package com.m360.mobile.database.certificate

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class CertificateOutlineQueries(
    driver: SqlDriver,
) : TransacterImpl(driver) {
    /**
     * Cursor indices 0 to 5 follow the column order of the SELECT in GetQuery.execute. Every
     * column except image is read with !!, so a NULL in any other column throws
     * NullPointerException when the row is mapped.
     */
    public fun <T : Any> get(pathId: String, mapper: (
        pathId: String,
        id: String,
        name: String,
        description: String,
        image: String?,
        syncedAt: Long,
    ) -> T): Query<T> = GetQuery(pathId) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3)!!,
            cursor.getString(4),
            cursor.getLong(5)!!
        )
    }

    /**
     * Passes the DbCertificateOutline constructor as the mapper, so its parameter order must match
     * the six selected columns.
     */
    public fun get(pathId: String): Query<DbCertificateOutline> = get(pathId, ::DbCertificateOutline)

    /**
     * INSERT OR REPLACE deletes any existing row that clashes on a unique or primary key before
     * inserting. Binding indices are zero-based and must match the column list, and image may be
     * bound as null.
     */
    public fun insert(outline: DbCertificateOutline) {
        driver.execute(-791920739, """
        |INSERT OR REPLACE INTO DbCertificateOutline(
        |    pathId,
        |    id,
        |    name,
        |    description,
        |    image,
        |    syncedAt
        |) VALUES (?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
            bindString(0, outline.pathId)
            bindString(1, outline.id)
            bindString(2, outline.name)
            bindString(3, outline.description)
            bindString(4, outline.image)
            bindLong(5, outline.syncedAt)
        }
        // Runs after the write and uses the table name that GetQuery listens on; without it,
        // observers of get would keep showing stale data.
        notifyQueries(-791920739) { emit ->
            emit("DbCertificateOutline")
        }
    }

    /**
     * Listeners are registered per table, not per pathId, so any insert into DbCertificateOutline
     * notifies every GetQuery, whatever pathId it holds.
     */
    private inner class GetQuery<out T : Any>(
        public val pathId: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Listener) {
            driver.addListener("DbCertificateOutline", listener = listener)
        }

        override fun removeListener(listener: Listener) {
            driver.removeListener("DbCertificateOutline", listener = listener)
        }

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(-1536303886, """SELECT DbCertificateOutline.pathId, DbCertificateOutline.id, DbCertificateOutline.name, DbCertificateOutline.description, DbCertificateOutline.image, DbCertificateOutline.syncedAt FROM DbCertificateOutline WHERE pathId = ?""",
                mapper, 1) {
                bindString(0, pathId)
            }

        override fun toString(): String = "CertificateOutline.sq:get"
    }
}
