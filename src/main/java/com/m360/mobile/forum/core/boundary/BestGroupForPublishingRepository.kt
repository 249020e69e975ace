package com.m360.mobile.forum.core.boundary

import com.m360.mobile.util.Either

/**
 * The group a new post goes to by default.
 */
interface BestGroupForPublishingRepository {
    suspend fun getBestGroupIdForPublishing(): Either<String, Throwable>
}
