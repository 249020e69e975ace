/*
 * Serializable feed request arguments: each subclass names one feed scope and shares a page limit,
 * already-shown targets and an optional minimum total score.
 */
package com.m360.mobile.feed.data.api

import kotlinx.serialization.Serializable

@Serializable
sealed class ApiGetFeedArgs(
    val limit: Int = 10,
    var alreadyShownTargets: List<String> = emptyList(),
    var minTotalScore: ApiFeedMinTotalScore? = null
) {
    /**
     * Each subclass calls the base constructor with no arguments, so limit stays 10, and the two
     * var filters can only be set after construction.
     */
    @Serializable
    data class User(val profile: String) : ApiGetFeedArgs()

    @Serializable
    class Main : ApiGetFeedArgs()

    @Serializable
    data class Program(val programSession: String) : ApiGetFeedArgs()

    @Serializable
    data class Group(val group: String) : ApiGetFeedArgs()
}
