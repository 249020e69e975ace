/*
 * Builds one displayable page of a feed. It fetches the raw items, drops the blocked ones, loads
 * the users and program sessions they name in batches, and joins everything into fat items. Only
 * the feed fetch can fail the call; failures to read blocked ids, users, programs, dependencies or
 * the account user only leave data missing.
 */
package com.m360.mobile.feed.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.feed.core.boundary.BlockedIdsRepository
import com.m360.mobile.feed.core.boundary.FeedRepository
import com.m360.mobile.feed.core.entity.Feed
import com.m360.mobile.feed.core.entity.FeedSource
import com.m360.mobile.feed.core.entity.Likes
import com.m360.mobile.feed.core.entity.PostFeedItem
import com.m360.mobile.feed.core.entity.ProgramFeedItem
import com.m360.mobile.feed.core.entity.fat.FatFeedItem
import com.m360.mobile.feed.core.entity.fat.FatLikes
import com.m360.mobile.feed.core.entity.fat.PostFatFeedItem
import com.m360.mobile.feed.core.entity.fat.ProgramFatFeedItem
import com.m360.mobile.program.core.boundary.ProgramRepository
import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import kotlin.time.Duration.Companion.days

/**
 * Loads a page of a feed with the users and program sessions its items name, and the courses of the
 * course elements its posts are about. Items of blocked users or blocked posts, and items whose
 * author or program can't be read, are left out.
 */
class GetFeedInteractor(
    private val feedRepository: FeedRepository,
    private val userRepository: UserRepository,
    private val programRepository: ProgramRepository,
    private val blockedIdsRepository: BlockedIdsRepository,
    private val accountRepository: AccountRepository,
    private val feedDependencyLoader: FeedDependencyLoader,
) {

    data class Page(
        val items: List<FatFeedItem>,
        val state: Feed.State,
        val accountUserId: Id<User>?,
    )

    suspend fun execute(source: FeedSource, state: Feed.State?): Either<Page, Throwable> {
        val feed = when (val result = feedRepository.getFeed(source, state)) {
            is Either.First -> result.value
            is Either.Second -> return Either.second(result.value)
        }
        /**
         * If the block list can't be read, it counts as empty, so nothing is filtered out.
         */
        val blockedIds = blockedIdsRepository.getBlockedIds().firstOrNull.orEmpty().toSet()
        /**
         * An item is hidden when its author's raw id or its own item id is blocked, which covers
         * both blocked users and blocked posts.
         */
        val items = feed.items.filter { it.authorId.raw !in blockedIds && it.id !in blockedIds }
        /**
         * Only authors and the first two likers of each post, reply and program item are fetched,
         * since FatLikes shows just two users. Example: a post liked by five users whose reply has
         * one like needs at most five ids: author, reply author, two likers, one reply liker.
         */
        val userIds = items.flatMap { item ->
            when (item) {
                is PostFeedItem -> listOfNotNull(item.authorId, item.lastReply?.authorId) +
                    item.likes.likingUserIds.take(2) + item.lastReply?.likes?.likingUserIds.orEmpty().take(2)
                is ProgramFeedItem -> listOf(item.authorId) + item.likes?.likingUserIds.orEmpty().take(2)
                else -> emptyList()
            }
        }.toSet()
        /**
         * Users that failed to load are left out of the map, so items they wrote are skipped below
         * and their likers come out null.
         */
        val users = userRepository.getUsers(userIds).mapNotNull { (id, user) -> user.firstOrNull?.let { id to it } }.toMap()
        val programIds = items.filterIsInstance<ProgramFeedItem>().map { it.programId }.toSet()
        /**
         * The program repository is not called when the page holds no program item.
         */
        val programs = if (programIds.isEmpty()) {
            emptyMap()
        } else {
            programRepository.getProgramSessions(programIds, 1.days).firstOrNull.orEmpty()
        }
        // The posts about a course element get that course and the reaction images from the dependencies.
        val dependencies = items.filter { it is PostFeedItem && it.courseId != null }.takeIf { it.isNotEmpty() }
            ?.let { feedDependencyLoader.loadDependencies(it).firstOrNull }
        /**
         * Items of any other FeedItem kind, such as course items, fall to else and are dropped
         * from the page.
         */
        val fatItems = items.mapNotNull { item ->
            when (item) {
                is PostFeedItem -> users[item.authorId]?.let { author ->
                    PostFatFeedItem(
                        id = item.id,
                        post = item,
                        author = author,
                        likes = item.likes.toFat(POSTS, item.postId, users),
                        lastReplyAuthor = item.lastReply?.let { users[it.authorId] },
                        lastReplyLikes = item.lastReply?.let { it.likes.toFat(REPLIES, it.id, users) },
                        course = item.courseId?.let { dependencies?.courses?.get(it) },
                        customReactions = dependencies?.customReactions.orEmpty(),
                    )
                }
                is ProgramFeedItem -> {
                    val author = users[item.authorId]
                    val program = programs[item.programId]
                    // A program item needs both its author and its session; if either failed to
                    // load, the item is left out rather than shown half-filled.
                    if (author != null && program != null) {
                        ProgramFatFeedItem(item.id, program, author, item.date, item.likes?.toFat(PROGRAMS, item.programId.raw, users))
                    } else {
                        null
                    }
                }
                else -> null
            }
        }
        /**
         * The account user id is null when it can't be read, and the page still succeeds.
         */
        return Either.first(Page(fatItems, feed.state, accountRepository.getAccountUser().firstOrNull?.id))
    }

    /**
     * likingUser1 and likingUser2 look up the first two ids in users. A missing id or an unloaded
     * user gives null, while likingUserIds keeps the full list.
     */
    private fun Likes.toFat(collection: String, id: String, users: Map<Id<User>, User>) = FatLikes(
        likeId = id,
        likeCollection = collection,
        likingUserIds = likingUserIds,
        likingUser1 = likingUserIds.getOrNull(0)?.let { users[it] },
        likingUser2 = likingUserIds.getOrNull(1)?.let { users[it] },
        isLiked = isLiked,
    )

    /**
     * Collection names stored in FatLikes.likeCollection, telling which kind of record a like
     * points at.
     */
    private companion object {
        const val POSTS = "posts"
        const val REPLIES = "replies"
        const val PROGRAMS = "programSessions"
    }
}
