/*
 * Stores and reads SCORM attempts through the SqlDelight queries generated for the attempt table.
 * Each suspend method moves to the IO dispatcher of the project's own Dispatchers object and runs
 * one query. It then wraps the outcome in Either: Success with the mapped value, or Failure with
 * whatever was thrown. Row-to-entity conversion uses the mapper extensions for DbScormAttempt, and
 * the queries object is the only state.
 */
package com.m360.mobile.database.scorm

import com.m360.mobile.database.M360Database
import com.m360.mobile.scorm.core.entity.ScormAttempt
import com.m360.mobile.scorm.data.ScormAttemptDao
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.coroutines.Dispatchers
import com.m360.mobile.util.raws
import kotlinx.coroutines.withContext
import java.util.NoSuchElementException

class SqlDelightScormAttemptDao(database: M360Database) : ScormAttemptDao {
    private val queries = database.scormAttemptQueries

    override suspend fun getScormAttempt(scormAttemptId: Id<ScormAttempt>): Either<ScormAttempt, Throwable> =
        withContext(Dispatchers.IO) {
            // A missing row makes executeAsOneOrNull return null, so NoSuchElementException is
            // thrown and the catch turns it into Failure, the same path a database error takes.
            try {
                queries.get(scormAttemptId.raw)
                    .executeAsOneOrNull()
                    ?.let { Success(value = it.mapToScormAttempt()) }
                    ?: throw NoSuchElementException()
            } catch (error: Throwable) {
                Failure(error)
            }
        }

    override suspend fun getScormAttempts(scormAttemptIds: List<Id<ScormAttempt>>): Either<List<ScormAttempt>, Throwable> =
        withContext(Dispatchers.IO) {
            try {
                // Ids with no stored row are left out rather than failing, so the returned list
                // can be shorter than scormAttemptIds.
                val dbAttempts = queries.getAll(scormAttemptIds.raws).executeAsList()
                Success(value = dbAttempts.map { it.mapToScormAttempt() })
            } catch (error: Throwable) {
                Failure(value = error)
            }
        }

    override suspend fun saveScormAttempt(scormAttempt: ScormAttempt): Either<Unit, Throwable> =
        withContext(Dispatchers.IO) {
            try {
                queries.insert(scormAttempt.mapToDbScormAttempt())
                Success(value = Unit)
            } catch (error: Throwable) {
                Failure(value = error)
            }
        }

    override suspend fun deleteScormAttempt(scormAttemptId: Id<ScormAttempt>): Either<Unit, Throwable> =
        withContext(Dispatchers.IO) {
            try {
                // A DELETE that matches no row does not fail in SQL, so an unknown id still yields
                // Success.
                queries.delete(scormAttemptId.raw)
                Success(value = Unit)
            } catch (error: Throwable) {
                Failure(value = error)
            }
        }
}
