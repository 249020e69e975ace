/*
 * Turns forum domain data (posts, replies, their authors, a course element context and errors)
 * into UI models for the forum screen, and supplies the localized hints and messages it shows.
 * Posts and replies are mapped against a preloaded author map, while createPost and createReply
 * build items for content the user has just sent, stamped with the current time. The composer
 * state on ForumUiModel.Content is always set through copyWithCreatePostUpdated, which
 * getEmptyContent and the overload taking a CreatePostUiModel both call, so mode, hint, reply
 * target and cancel flag follow one rule set. Image factories, the time-to-text mapper and the
 * error mapper are injected.
 */
package com.m360.mobile.forum.ui.forum.presenter

import com.m360.mobile.course.core.entity.CourseElementId
import com.m360.mobile.course.ui.mapper.toIcon
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.forum.core.entity.CourseElementContext
import com.m360.mobile.forum.core.entity.Mention
import com.m360.mobile.forum.core.entity.Post
import com.m360.mobile.forum.core.entity.PostContent
import com.m360.mobile.forum.core.entity.Reply
import com.m360.mobile.forum.ui.createpost.model.CreatePostUiModel
import com.m360.mobile.forum.ui.forum.model.CourseElementContextUiModel
import com.m360.mobile.forum.ui.forum.model.ForumItemUiModel
import com.m360.mobile.forum.ui.forum.model.ForumUiModel
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.reactions.core.entity.Reactions
import com.m360.mobile.reactions.ui.CustomReactionImage
import com.m360.mobile.reactions.ui.CustomReactionImageFactory
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.util.DurationTextMode
import com.m360.mobile.util.Id
import com.m360.mobile.util.TimeToTextMapper
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.ui.Image
import com.m360.mobile.util.ui.Strings

class ForumUiModelMapper(
    private val userImageFactory: UserImageFactory,
    private val mediaThumbnailFactory: MediaThumbnailFactory,
    private val customReactionImageFactory: CustomReactionImageFactory,
    private val timeToTextMapper: TimeToTextMapper,
    private val errorUiModelMapper: ErrorUiModelMapper,
) {
    /**
     * Supplies attachment thumbnails; getAttachmentImage only delegates to it.
     */
    interface MediaThumbnailFactory {
        fun getThumbnail(media: Media): Image
    }

    /**
     * Starts from an empty Content holding only the given composer model, then lets
     * copyWithCreatePostUpdated overwrite reply target, mode, hint and cancel flag, so these never
     * differ from the rules applied later.
     */
    fun getEmptyContent(
        postToReplyId: Id<Post>?,
        isReplyOnly: Boolean,
        createPost: CreatePostUiModel,
    ) = copyWithCreatePostUpdated(
        ForumUiModel.Content(
            listOf(),
            null,
            null,
            createPost,
            ForumUiModel.CreatePostMode.Full,
            "",
            false,
            false,
            null,
        ),
        postToReplyId,
        isReplyOnly,
    )

    fun copyWithCreatePostUpdated(
        uiModel: ForumUiModel.Content,
        postToReplyId: Id<Post>?,
        isReplyOnly: Boolean,
    ): ForumUiModel.Content {
        // Any reply target minifies the composer, even when isReplyOnly keeps replyTo null.
        // Example: postToReplyId set and isReplyOnly true gives replyTo null, Minified, reply hint
        // and no cancel; isReplyOnly false gives replyTo set and cancel shown; postToReplyId null
        // gives Full, post hint and no cancel whatever isReplyOnly is.
        val isCreateModeMinified = postToReplyId != null
        return uiModel.copy(
            replyTo = if (!isReplyOnly) postToReplyId else null,
            createPostMode = if (isCreateModeMinified) {
                ForumUiModel.CreatePostMode.Minified
            } else {
                ForumUiModel.CreatePostMode.Full
            },
            createPostHint = if (isCreateModeMinified) getReplyHint() else getPostHint(),
            showCancel = isCreateModeMinified && !isReplyOnly,
        )
    }

    /**
     * Swaps in the new composer model first, then applies the same mode, hint and cancel rules.
     */
    fun copyWithCreatePostUpdated(
        uiModel: ForumUiModel.Content,
        createPost: CreatePostUiModel,
        postToReplyId: Id<Post>?,
        isReplyOnly: Boolean,
    ): ForumUiModel.Content = copyWithCreatePostUpdated(uiModel.copy(createPost = createPost), postToReplyId, isReplyOnly)

    /**
     * Output keeps the order of the input list.
     */
    fun mapPosts(posts: List<Post>, authors: Map<Id<User>, User>) = posts.map { post -> mapPost(post, authors) }

    /**
     * getValue throws NoSuchElementException when the post's author, or the author of any of its
     * replies, is absent from authors, so callers must load every author first; postDateText stays
     * null when postDate is null.
     */
    private fun mapPost(post: Post, authors: Map<Id<User>, User>) = with(post) {
        ForumItemUiModel.Post(
            id = id,
            author = mapAuthor(authors.getValue(post.authorId)),
            postDate = postDate,
            postDateText = postDate?.let { postDate -> timeToTextMapper.getDurationText(postDate, DurationTextMode.Long) },
            archiveDate = archiveDate,
            body = body,
            likeCount = likeCount,
            liked = liked,
            likingUserIds = likingUserIds,
            attachmentId = attachmentId,
            replies = replies.map { reply -> mapReply(reply, authors) }.toMutableList(),
        )
    }

    /**
     * Returns null when either input is null. The cast to CourseElementId and the two non-null
     * assertions throw when the post target is not a course element or a name is missing. Reaction
     * and reply counts come from reactingUsers and replies, and the two boolean arguments are true
     * exactly when those are empty.
     */
    fun map(courseElementContext: CourseElementContext?, post: Post?): CourseElementContextUiModel? {
        if (courseElementContext == null) return null
        if (post == null) return null
        val courseElementType = post.target.collectionType.toCourseElementType()
        return CourseElementContextUiModel(
            post.target.id as CourseElementId,
            courseElementType,
            post.target.name!!,
            courseElementContext.courseId,
            courseElementType.toIcon(),
            courseElementContext.author.id,
            courseElementContext.author.name!!,
            userImageFactory.getPortrait(courseElementContext.author.id),
            courseElementContext.reactions.reactingUsers.count(),
            post.replies.count(),
            post.replies.isEmpty(),
            courseElementContext.reactions,
            courseElementContext.customReactions,
            mapReactionTypeImages(courseElementContext),
            courseElementContext.reactions.reactingUsers.isEmpty(),
        )
    }

    /**
     * Maps each reaction type present on the context to its custom image, or to null when
     * customReactions has none for that type.
     */
    private fun mapReactionTypeImages(ctx: CourseElementContext): Map<Reactions.Type, CustomReactionImage?> {
        val imageMap = ctx.customReactions.toImageMap(customReactionImageFactory)
        return ctx.reactions.types.associateWith { type -> imageMap[type] }
    }

    /**
     * Builds a post for locally sent content before any server copy exists; the date and its text
     * each come from a separate Timestamp.now() call, so the text reads as the current moment.
     */
    fun createPost(
        author: User,
        postId: Id<Post>,
        body: String,
        mentions: List<Mention>,
        attachmentId: Id<Media>?,
    ) = ForumItemUiModel.Post(
        id = postId,
        author = mapAuthor(author),
        body = PostContent(body, mentions),
        postDate = Timestamp.now(),
        postDateText = timeToTextMapper.getDurationText(Timestamp.now(), DurationTextMode.Long),
        attachmentId = attachmentId,
    )

    /**
     * Same author lookup and null-date rule as mapPost, but for a single reply.
     */
    private fun mapReply(reply: Reply, authors: Map<Id<User>, User>) = with(reply) {
        ForumItemUiModel.Reply(
            id = id,
            postId = postId,
            author = mapAuthor(authors.getValue(reply.authorId)),
            postDate = postDate,
            postDateText = postDate?.let { postDate -> timeToTextMapper.getDurationText(postDate, DurationTextMode.Long) },
            body = body,
            likeCount = likeCount,
            liked = liked,
            likingUserIds = likingUserIds,
            attachmentId = attachmentId,
        )
    }

    /**
     * Reply counterpart of createPost, linked to its parent through postId.
     */
    fun createReply(
        author: User,
        replyId: Id<Reply>,
        postId: Id<Post>,
        body: String,
        mentions: List<Mention>,
        attachmentId: Id<Media>?,
    ) = ForumItemUiModel.Reply(
        id = replyId,
        postId = postId,
        author = mapAuthor(author),
        body = PostContent(body, mentions),
        postDate = Timestamp.now(),
        postDateText = timeToTextMapper.getDurationText(Timestamp.now(), DurationTextMode.Long),
        attachmentId = attachmentId,
    )

    /**
     * A null user name becomes an empty string; the portrait is looked up by user id only.
     */
    private fun mapAuthor(user: User) = ForumItemUiModel.Author(
        id = user.id,
        name = user.name.orEmpty(),
        job = user.job,
        image = userImageFactory.getPortrait(user.id),
    )

    fun getAttachmentImage(media: Media) = mediaThumbnailFactory.getThumbnail(media)

    /**
     * Wraps the mapped error in the screen's error state.
     */
    fun mapError(error: M360Error) = ForumUiModel.Error(errorUiModelMapper.mapError(error))

    fun getPostHint() = Strings["post_hint"]
    fun getReplyHint() = Strings["replies_input_placeholder"]

    fun getPostReportedMessage() = Strings["post_reported"]

    fun getReactionMessage() = Strings["reaction_sent"]

    fun getOfflineReactionMessage() = Strings["reaction_offline_error"]

    fun getLikingUserListTitle(): String = Strings["like_user_list_title"]

    /**
     * Inserts userCount into the localized subtitle template.
     */
    fun getLikingUserListSubtitle(userCount: Int): String = Strings.format("like_user_list_subtitle", userCount)
}
