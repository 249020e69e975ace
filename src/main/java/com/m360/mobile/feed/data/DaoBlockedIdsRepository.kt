/*
 * Scopes every block-list operation to the account user. Each method first loads the account user
 * and runs the DAO call only on success, so an unreadable account fails the call without touching
 * storage.
 */
package com.m360.mobile.feed.data

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.feed.core.boundary.BlockedIdsRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success

/**
 * Keeps the block list on the device, per account user.
 */
class DaoBlockedIdsRepository(
    private val blockListDao: BlockListDao,
    private val accountRepository: AccountRepository,
) : BlockedIdsRepository {

    override suspend fun getBlockedIds(): Either<List<String>, Throwable> =
        accountRepository.getAccountUser().flatMap { blockListDao.getBlockedIds(it.id) }

    override suspend fun block(id: String): Either<Unit, Throwable> =
        accountRepository.getAccountUser().flatMap { user ->
            try {
                // insert and clear return Unit and fail by throwing, so they are wrapped here into
                // Success or Failure; getBlockedIds already returns an Either.
                Success(blockListDao.insert(id, user.id))
            } catch (e: Throwable) {
                Failure(e)
            }
        }

    override suspend fun clear(): Either<Unit, Throwable> =
        accountRepository.getAccountUser().flatMap { user ->
            try {
                Success(blockListDao.clear(user.id))
            } catch (e: Throwable) {
                Failure(e)
            }
        }
}
