package com.m360.mobile.database.offline

import com.m360.mobile.offline.core.entity.OfflineContent
import com.m360.mobile.util.toIds

private const val DELIMITER = "/*/"

internal fun DbOfflineContent.toModel(): OfflineContent =
    OfflineContent(
        id = id,
        type = OfflineContent.Type.valueOf(type),
        dependencies = dependencies
            .map { dependency ->
                val split = dependency.split(DELIMITER)
                // An entry without the separator yields the same string as both type and id, so
                // valueOf then throws on it.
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
