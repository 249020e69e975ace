/*
 * Implements ProgramDao on top of the session and template query classes. Each store call upserts
 * the given text stamped with the current time. Each get call returns that text only if a row
 * exists and its stored time passes isFreshEnough for the requested freshness. A miss, a stale row
 * or a query error comes back as Failure and is not thrown.
 */
package com.m360.mobile.database.program

import com.m360.mobile.database.M360Database
import com.m360.mobile.program.data.database.ProgramDao
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.extensions.isFreshEnough
import kotlin.time.Duration

/**
 * Program sessions and templates are stored as the serialized text the caller hands over, keyed by
 * id, with the time they were stored for the freshness check.
 */
internal class SqlDelightProgramDao(
    database: M360Database,
) : ProgramDao {
    private val sessionQueries = database.programSessionQueries
    private val templateQueries = database.programTemplateQueries

    /**
     * Example: if isFreshEnough rejects a row's syncedAt, takeIf yields null, the elvis throws
     * NoSuchElementException, and the catch wraps it as Failure. executeAsOneOrNull also throws if
     * more than one row matches, and that too ends as Failure.
     */
    override fun getProgramSession(id: String, freshness: Duration): Either<String, Throwable> =
        try {
            Success(
                sessionQueries.get(id)
                    .executeAsOneOrNull()
                    ?.takeIf { it.syncedAt.isFreshEnough(freshness) }
                    ?.data_
                    ?: throw NoSuchElementException("No program session $id")
            )
        } catch (e: Throwable) {
            Failure(e)
        }

    override fun storeProgramSession(id: String, data: String) {
        // Stamping Timestamp.now() on every store means re-storing an id restarts its freshness
        // window.
        sessionQueries.insert(DbProgramSession(id = id, data_ = data, syncedAt = Timestamp.now().milliseconds))
    }

    override fun getProgramTemplate(id: String, freshness: Duration): Either<String, Throwable> =
        try {
            Success(
                templateQueries.get(id)
                    .executeAsOneOrNull()
                    ?.takeIf { it.syncedAt.isFreshEnough(freshness) }
                    ?.data_
                    ?: throw NoSuchElementException("No program template $id")
            )
        } catch (e: Throwable) {
            Failure(e)
        }

    override fun storeProgramTemplate(id: String, data: String) {
        templateQueries.insert(DbProgramTemplate(id = id, data_ = data, syncedAt = Timestamp.now().milliseconds))
    }
}
