/*
 * Reads and writes rows of the DbCertification table through a SqlDriver, using SQLDelight's Query
 * and TransacterImpl. get looks rows up by the numeric uid column and maps them by column position
 * into a caller-supplied type or into DbCertification. insert writes all fourteen columns of one
 * DbCertification, then signals the DbCertification table. Every GetQuery listens on that same
 * table, so it can refresh after any insert.
 */
package com.m360.mobile.database.certificate

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class CertificationQueries(
    driver: SqlDriver,
) : TransacterImpl(driver) {
    /**
     * Indices 0 to 13 match the SELECT column order. Only image (8), expiryDate (11) and validity
     * (13) are read without !!, so they may be null. A NULL in any other column throws
     * NullPointerException while the row is mapped.
     */
    public fun <T : Any> get(uid: Long, mapper: (
        id: String,
        certificateName: String,
        recipientName: String,
        trainingName: String,
        certificateDescription: String,
        uid: Long,
        downloadUrl: String,
        syncedAt: Long,
        image: String?,
        certificationAuthority: String,
        deliveryDate: Long,
        expiryDate: Long?,
        companyId: String,
        validity: Long?,
    ) -> T): Query<T> = GetQuery(uid) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3)!!,
            cursor.getString(4)!!,
            cursor.getLong(5)!!,
            cursor.getString(6)!!,
            cursor.getLong(7)!!,
            cursor.getString(8),
            cursor.getString(9)!!,
            cursor.getLong(10)!!,
            cursor.getLong(11),
            cursor.getString(12)!!,
            cursor.getLong(13)
        )
    }

    /**
     * Relies on the DbCertification constructor taking the same fourteen parameters, in the same
     * order, as the mapper above.
     */
    public fun get(uid: Long): Query<DbCertification> = get(uid, ::DbCertification)

    /**
     * Each bind index is the zero-based position in the column list, so adding or reordering a
     * column means updating the SQL, these binds and the SELECT together. With INSERT OR REPLACE,
     * a row that clashes on a unique or primary key is removed and replaced, not merged.
     */
    public fun insert(certification: DbCertification) {
        driver.execute(1770224758, """
        |INSERT OR REPLACE INTO DbCertification(
        |    id,
        |    certificateName,
        |    recipientName,
        |    trainingName,
        |    certificateDescription,
        |    uid,
        |    downloadUrl,
        |    syncedAt,
        |    image,
        |    certificationAuthority,
        |    deliveryDate,
        |    expiryDate,
        |    companyId,
        |    validity
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 14) {
            bindString(0, certification.id)
            bindString(1, certification.certificateName)
            bindString(2, certification.recipientName)
            bindString(3, certification.trainingName)
            bindString(4, certification.certificateDescription)
            bindLong(5, certification.uid)
            bindString(6, certification.downloadUrl)
            bindLong(7, certification.syncedAt)
            bindString(8, certification.image)
            bindString(9, certification.certificationAuthority)
            bindLong(10, certification.deliveryDate)
            // expiryDate and validity are nullable Longs, so SQL NULL is stored when they are
            // absent. The same holds for image at index 8.
            bindLong(11, certification.expiryDate)
            bindString(12, certification.companyId)
            bindLong(13, certification.validity)
        }
        // Must follow the write so that observers re-query and see the new row. It emits only the
        // table name, so the notification does not say which uid changed.
        notifyQueries(1770224758) { emit ->
            emit("DbCertification")
        }
    }

    /**
     * The uid is captured at construction and re-bound on every execute. A query for one uid
     * therefore keeps returning rows for that uid when re-run after a notification.
     */
    private inner class GetQuery<out T : Any>(
        public val uid: Long,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Listener) {
            driver.addListener("DbCertification", listener = listener)
        }

        override fun removeListener(listener: Listener) {
            driver.removeListener("DbCertification", listener = listener)
        }

        /**
         * Binds uid as a Long at index 0. This is the single parameter declared by the count of 1
         * passed to executeQuery.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(-1013025095, """SELECT DbCertification.id, DbCertification.certificateName, DbCertification.recipientName, DbCertification.trainingName, DbCertification.certificateDescription, DbCertification.uid, DbCertification.downloadUrl, DbCertification.syncedAt, DbCertification.image, DbCertification.certificationAuthority, DbCertification.deliveryDate, DbCertification.expiryDate, DbCertification.companyId, DbCertification.validity FROM DbCertification WHERE uid = ?""",
                mapper, 1) {
                bindLong(0, uid)
            }

        override fun toString(): String = "Certification.sq:get"
    }
}
