/*
 * Database access to the offline contents; every call returns an Either of its result or the
 * error.
 */
package com.m360.mobile.offline.data.database

import com.m360.mobile.offline.core.entity.OfflineContent
import com.m360.mobile.util.Either

interface OfflineContentDao {
    fun getAll(): Either<List<OfflineContent>, Throwable>

    /**
     * The result cannot be null, so an id with nothing stored cannot succeed without a content.
     */
    fun get(id: String): Either<OfflineContent, Throwable>

    fun store(content: OfflineContent): Either<Unit, Throwable>

    fun remove(id: String): Either<Unit, Throwable>
}
