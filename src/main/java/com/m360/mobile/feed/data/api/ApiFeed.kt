package com.m360.mobile.feed.data.api

import kotlinx.serialization.Serializable

/**
 * The lowest total score loaded, per item kind; sent back to get the next page.
 */
@Serializable
data class ApiFeedMinTotalScore(
    val likes: Double? = null,
    val post: Double? = null,
    val course: Double? = null,
    val program: Double? = null,
    val learningNeed: Double? = null,
)

@Serializable
data class ApiFeed(
    val items: List<ApiFeedItem> = emptyList(),
    val hasMore: Boolean = false,
    val minTotalScore: ApiFeedMinTotalScore? = null,
)

@Serializable
data class ApiMention(
    val id: String,
    val isGroup: Boolean = false,
    val disabled: Boolean = false,
)

@Serializable
data class ApiFeedPreview(
    val type: String,
    val id: String,
    val title: String? = null,
)

@Serializable
data class ApiFeedReply(
    val id: String,
    val author: String,
    val date: Long,
    val content: String = "",
    val mentions: List<ApiMention> = emptyList(),
    val likingUserIds: List<String> = emptyList(),
    val liked: Boolean = false,
)

/** Who reacted on the course element a post is about, and with which reaction types. */
@Serializable
data class ApiFeedReactionsRecap(
    val reactedUsers: List<String> = emptyList(),
    val reactionTypes: List<String> = emptyList(),
)

/**
 * One item; type is "post", "program" or "course", and the fields of the other kinds are absent. A
 * post about a course element gives that element's course and reactions recap.
 */
@Serializable
data class ApiFeedItem(
    val id: String,
    val type: String,
    val author: String,
    val date: Long,
    val postId: String? = null,
    val targetType: String? = null,
    val targetId: String? = null,
    val targetName: String? = null,
    val targetAuthor: String? = null,
    val content: String? = null,
    val mentions: List<ApiMention> = emptyList(),
    val previews: List<ApiFeedPreview> = emptyList(),
    val likingUserIds: List<String> = emptyList(),
    val liked: Boolean = false,
    val replyCount: Int = 0,
    val lastReply: ApiFeedReply? = null,
    val pinned: Boolean = false,
    val programSession: String? = null,
    val course: String? = null,
    val reactionsRecap: ApiFeedReactionsRecap? = null,
)

@Serializable
data class ApiReportArgs(
    val postId: String,
)
