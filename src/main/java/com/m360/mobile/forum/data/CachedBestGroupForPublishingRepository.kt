/*
 * Keeps the best publishing group id in memory. The first call fetches it from the API and stores
 * its _id. Later calls reuse the stored value until cleanCache resets it. A failed fetch stores
 * nothing, so the next call tries again.
 */
package com.m360.mobile.forum.data

import com.m360.mobile.forum.core.boundary.BestGroupForPublishingRepository
import com.m360.mobile.forum.data.api.ForumApi
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import com.m360.mobile.util.cache.CacheContainer

import java.util.NoSuchElementException

internal class CachedBestGroupForPublishingRepository(private val forumApi: ForumApi) :
    BestGroupForPublishingRepository, CacheContainer {
    private var bestGroupIdForPublishing: String? = null
    override suspend fun getBestGroupIdForPublishing(): Either<String, Throwable> {
        // An empty cache becomes a Failure so that flatMapFailure falls through to the API call.
        val cached: Either<String, Throwable> = try {
            Success(bestGroupIdForPublishing ?: throw NoSuchElementException())
        } catch (e: Throwable) {
            Failure(e)
        }
        return cached.flatMapFailure {
            forumApi.getBestGroupForPublishing()
                .map { it._id }
                .onSuccess { bestGroupIdForPublishing = it }
        }
    }

    override fun cleanCache() {
        bestGroupIdForPublishing = null
    }
}
