package com.m360.mobile.offline.core.boundary

import com.m360.mobile.offline.core.entity.OfflineContent
import com.m360.mobile.util.Either

/**
 * The contents downloaded on this device.
 */
interface OfflineContentRepository {
    /** The content with this id, null when it was not downloaded. */
    fun get(id: String): Either<OfflineContent?, Throwable>

    fun getAll(): Either<List<OfflineContent>, Throwable>

    fun store(content: OfflineContent): Either<Unit, Throwable>

    fun delete(id: String): Either<Unit, Throwable>
}
