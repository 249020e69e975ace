/*
 * Builds the "Social - Like" analytics event, recording where the like happened and whether the
 * post was pinned.
 */
package com.m360.mobile.feed.analytics

import com.m360.mobile.analytics.core.entity.AnalyticsEvent

class OnLikeEvent(origin: LikeOrigin, isPinnedPost: Boolean) : AnalyticsEvent(
    name = "Social - Like",
    properties = mapOf(
        "origin" to origin.string,
        "pinned" to isPinnedPost
    )
) {
    enum class LikeOrigin {
        Group,
        Newsfeed,
        Forum,
        Program,
        User;

        /**
         * Lowercased enum name, for example Newsfeed becomes "newsfeed".
         */
        val string = name.lowercase()
    }
}
