package com.m360.mobile.feed.core.boundary

import com.m360.mobile.feed.core.entity.Feed
import com.m360.mobile.feed.core.entity.FeedSource
import com.m360.mobile.util.Either

interface FeedRepository {
    /**
     * A page of the feed of source; state null asks for the first page, otherwise the page after
     * the items already loaded.
     */
    suspend fun getFeed(source: FeedSource, state: Feed.State?): Either<Feed, Throwable>

    suspend fun reportPost(postId: String): Either<Unit, Throwable>

    suspend fun pinPost(postId: String): Either<Unit, Throwable>
}
