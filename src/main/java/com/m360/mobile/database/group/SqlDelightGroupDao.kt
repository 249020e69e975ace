/*
 * Reads and writes groups through the SQLDelight group queries, converting rows with toModel and
 * Groups with toDb. Reads turn the freshness duration into milliseconds via toSyncedAt, pass them
 * to the query, and return errors as Failure values instead of throwing.
 */
package com.m360.mobile.database.group

import com.m360.mobile.database.M360Database
import com.m360.mobile.database.util.mapByChunk
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.group.data.GroupDao
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.extensions.toSyncedAt
import com.m360.mobile.util.getRaws
import kotlin.time.Duration

class SqlDelightGroupDao(database: M360Database) : GroupDao {

    private val queries = database.groupQueries

    override fun getGroup(id: Id<Group>, freshness: Duration): Either<Group, Throwable> {
        // executeAsOne throws when the query returns no row or more than one, so such a lookup
        // comes back as Failure.
        return try {
            Success(
                queries.getGroup(id.raw, freshness.toSyncedAt().milliseconds)
                    .executeAsOne()
                    .toModel()
            )
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    override fun getGroups(ids: List<Id<Group>>, freshness: Duration): Map<Id<Group>, Either<Group, Throwable>> {
        val validity = freshness.toSyncedAt().milliseconds
        val dbGroups = ids.getRaws().mapByChunk { rawIds -> queries.getGroups(rawIds, validity).executeAsList() }
        // Every requested id gets an entry; an id with no returned row makes first throw, giving
        // Failure for that id alone, and duplicate ids collapse into one key.
        return ids.associateWith { id ->
            try {
                Success(dbGroups.first { it.id == id.raw }.toModel())
            } catch (e: Throwable) {
                Failure(e)
            }
        }
    }

    override fun store(groups: List<Group>) {
        groups.forEach { group ->
            queries.insert(group.toDb())
        }
    }
}
