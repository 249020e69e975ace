package com.m360.mobile.offline.data

import com.m360.mobile.offline.core.boundary.OfflineContentRepository
import com.m360.mobile.offline.core.entity.OfflineContent
import com.m360.mobile.offline.data.database.OfflineContentDao
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success

/**
 * The contents downloaded on this device, as stored in the database.
 */
class DatabaseOfflineContentRepository(
    private val offlineContentDao: OfflineContentDao,
) : OfflineContentRepository {

    /**
     * The dao fails on an unknown id; that case is a content that was not downloaded.
     */
    override fun get(id: String): Either<OfflineContent?, Throwable> =
        when (val all = offlineContentDao.getAll()) {
            is Either.First -> Success(all.value.firstOrNull { it.id == id })
            is Either.Second -> Failure(all.value)
        }

    override fun getAll(): Either<List<OfflineContent>, Throwable> = offlineContentDao.getAll()

    override fun store(content: OfflineContent): Either<Unit, Throwable> = offlineContentDao.store(content)

    override fun delete(id: String): Either<Unit, Throwable> = offlineContentDao.remove(id)
}
