/*
 * Adapts FeedApi to FeedRepository. It builds the request for each source with the paging state,
 * converts the returned items into domain FeedItems, and computes the next paging state. Report
 * and pin calls go straight through. Paging sends back every item id already loaded, plus the
 * lowest scores the previous response gave.
 */
package com.m360.mobile.feed.data

import com.m360.mobile.feed.core.boundary.FeedRepository
import com.m360.mobile.feed.core.entity.CourseFeedItem
import com.m360.mobile.feed.core.entity.CourseInteractions
import com.m360.mobile.feed.core.entity.Feed
import com.m360.mobile.feed.core.entity.FeedItem
import com.m360.mobile.feed.core.entity.FeedSource
import com.m360.mobile.feed.core.entity.Likes
import com.m360.mobile.feed.core.entity.PostFeedItem
import com.m360.mobile.feed.core.entity.ProgramFeedItem
import com.m360.mobile.feed.data.api.ApiFeedItem
import com.m360.mobile.feed.data.api.ApiFeedMinTotalScore
import com.m360.mobile.feed.data.api.ApiGetFeedArgs
import com.m360.mobile.feed.data.api.ApiMention
import com.m360.mobile.feed.data.api.FeedApi
import com.m360.mobile.forum.core.entity.Mention
import com.m360.mobile.forum.core.entity.PostCollectionType
import com.m360.mobile.forum.core.entity.PostContent
import com.m360.mobile.reactions.core.entity.Reactions
import com.m360.mobile.util.Either
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.toId

class ApiFeedRepository(private val api: FeedApi) : FeedRepository {

    override suspend fun getFeed(source: FeedSource, state: Feed.State?): Either<Feed, Throwable> {
        val args = when (source) {
            FeedSource.Main -> ApiGetFeedArgs.Main()
            is FeedSource.User -> ApiGetFeedArgs.User(profile = source.userId.raw)
            is FeedSource.Group -> ApiGetFeedArgs.Group(group = source.groupId.raw)
            is FeedSource.Program -> ApiGetFeedArgs.Program(programSession = source.programId.raw)
        }.apply {
            // A null state, meaning the first page, sends an empty id list and no minimum score.
            alreadyShownTargets = state?.loadedItemIds.orEmpty()
            minTotalScore = state?.minTotalScore?.let {
                ApiFeedMinTotalScore(it.likes, it.post, it.course, it.program, it.learningNeed)
            }
        }
        return api.getFeed(args).map { apiFeed ->
            val items = apiFeed.items.mapNotNull { it.toFeedItem() }
            // When the response omits minTotalScore, the next state gets a MinTotalScore with all
            // fields null.
            val score = apiFeed.minTotalScore
            // loadedItemIds grows by the ids of every returned item, including those toFeedItem
            // drops, so they are sent back on the next request too. Example: a state with ids a,b
            // and a response of c,d gives a,b,c,d.
            Feed(
                items = items,
                state = Feed.State(
                    hasMoreItemsToLoad = apiFeed.hasMore,
                    loadedItemIds = state?.loadedItemIds.orEmpty() + apiFeed.items.map { it.id },
                    minTotalScore = Feed.MinTotalScore(score?.likes, score?.post, score?.course, score?.program, score?.learningNeed),
                ),
            )
        }
    }

    override suspend fun reportPost(postId: String): Either<Unit, Throwable> = api.reportPost(postId)

    override suspend fun pinPost(postId: String): Either<Unit, Throwable> = api.pinPost(postId)

    /** Items of an unknown kind are left out. */
    private fun ApiFeedItem.toFeedItem(): FeedItem? {
        // Likes are built before the type switch because program and course items use them as
        // well.
        val likes = Likes(likingUserIds.map { it.toId() }, liked)
        return when (type) {
            // postId falls back to the item id. Target and preview types are matched to enum names
            // ignoring case: an unknown target type becomes null and an unknown preview is
            // dropped. Reaction types that Reactions.Type.init can't map are dropped, and
            // attachments are always null here.
            TYPE_POST -> PostFeedItem(
                id = id,
                authorId = author.toId(),
                date = Timestamp(date),
                postId = postId ?: id,
                targetType = targetType?.let { raw -> PostCollectionType.entries.firstOrNull { it.name.equals(raw, ignoreCase = true) } },
                targetId = targetId,
                targetName = targetName,
                targetElementAuthorId = targetAuthor?.toId(),
                courseId = course?.toId(),
                content = PostContent(content.orEmpty(), mentions.map { it.toMention() }),
                attachment = null,
                previews = previews.mapNotNull { preview ->
                    PostFeedItem.Preview.Type.entries
                        .firstOrNull { it.name.equals(preview.type, ignoreCase = true) }
                        ?.let { PostFeedItem.Preview(it, preview.id, preview.title) }
                },
                likes = likes,
                replyCount = replyCount,
                lastReply = lastReply?.let { reply ->
                    PostFeedItem.LastReply(
                        id = reply.id,
                        authorId = reply.author.toId(),
                        date = Timestamp(reply.date),
                        content = PostContent(reply.content, reply.mentions.map { it.toMention() }),
                        attachment = null,
                        likes = Likes(reply.likingUserIds.map { it.toId() }, reply.liked),
                    )
                },
                reactionsRecap = reactionsRecap?.let { recap ->
                    PostFeedItem.ReactionsRecap(recap.reactedUsers.map { it.toId() }, recap.reactionTypes.mapNotNull { Reactions.Type.init(it) })
                },
                isPinned = pinned,
            )
            // A program or course item without its session or course id yields null and is dropped
            // from the page.
            TYPE_PROGRAM -> programSession?.let {
                ProgramFeedItem(id, author.toId(), Timestamp(date), it.toId(), likes)
            }
            TYPE_COURSE -> course?.let {
                // CourseFeedItem receives the same item date for both of its timestamp arguments.
                CourseFeedItem(id, Timestamp(date), Timestamp(date), it.toId(), author.toId(), likes, CourseInteractions(replyCount))
            }
            else -> null
        }
    }

    private fun ApiMention.toMention() = Mention(id = id, isGroup = isGroup, disabled = disabled)

    /**
     * Item type strings are compared exactly, case included, unlike target and preview types.
     */
    private companion object {
        const val TYPE_POST = "post"
        const val TYPE_PROGRAM = "program"
        const val TYPE_COURSE = "course"
    }
}
