/*
 * A loaded list of feed items paired with the paging state: whether more can load, the ids already
 * loaded, and minimum total scores per kind.
 */
package com.m360.mobile.feed.core.entity

data class Feed(val items: List<FeedItem>, val state: State) {
    /**
     * Every score defaults to null, so a kind left unset carries no minimum.
     */
    data class MinTotalScore(
        val likes: Double? = null,
        val post: Double? = null,
        val course: Double? = null,
        val program: Double? = null,
        val learningNeed: Double? = null
    )

    data class State(
        val hasMoreItemsToLoad: Boolean,
        val loadedItemIds: List<String>,
        val minTotalScore: MinTotalScore
    )
}
