/*
 * Adapts the generated offlineContentQueries to the OfflineContentDao contract. Each call is
 * wrapped so that any thrown error comes back as Failure instead of escaping. toModel and
 * toDbModel convert between the stored row and the domain entity. Dependencies, a map of type to
 * ids, are stored as a flat list of strings joined by DELIMITER.
 */
package com.m360.mobile.database.offline

import com.m360.mobile.database.M360Database
import com.m360.mobile.offline.core.entity.OfflineContent
import com.m360.mobile.offline.data.database.OfflineContentDao
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import com.m360.mobile.util.toIds

internal class SqlDelightOfflineContentDao(
    database: M360Database
) : OfflineContentDao {

    private val queries = database.offlineContentQueries

    override fun getAll(): Either<List<OfflineContent>, Throwable> {
        return try {
            val content = queries.getAll().executeAsList().map { it.toModel() }
            Success(content)
        } catch (error: Throwable) {
            Failure(error)
        }
    }

    /**
     * executeAsOne throws when no row or more than one row matches, so a missing id is returned as
     * Failure.
     */
    override fun get(id: String): Either<OfflineContent, Throwable> {
        return try {
            val content = queries.get(id).executeAsOne().toModel()
            Success(content)
        } catch (error: Throwable) {
            Failure(error)
        }
    }

    override fun store(content: OfflineContent): Either<Unit, Throwable> {
        return try {
            queries.insert(content.toDbModel())
            Success(Unit)
        } catch (error: Throwable) {
            Failure(error)
        }
    }

    override fun remove(id: String): Either<Unit, Throwable> {
        return try {
            queries.delete(id)
            Success(Unit)
        } catch (error: Throwable) {
            Failure(error)
        }
    }
}

/**
 * The separator must not appear inside a type name or id, or the split in toModel loses data.
 */
private const val DELIMITER = "/*/"

internal fun DbOfflineContent.toModel(): OfflineContent =
    OfflineContent(
        id = id,
        type = OfflineContent.Type.valueOf(type),
        dependencies = dependencies
            .map { dependency ->
                val split = dependency.split(DELIMITER)
                split.first() to split.last()
            }
            .groupBy(
                keySelector = { OfflineContent.Type.valueOf(it.first) },
                valueTransform = { it.second },
            ),
        downloadedBy = downloadedBy.toIds(),
    )

internal fun OfflineContent.toDbModel(): DbOfflineContent =
    DbOfflineContent(
        id = id,
        type = type.name,
        dependencies = dependencies
            .flatMap { entry -> entry.value.map { id -> "${entry.key}$DELIMITER$id" } },
        downloadedBy = downloadedBy.map { userId -> userId.raw },
    )
