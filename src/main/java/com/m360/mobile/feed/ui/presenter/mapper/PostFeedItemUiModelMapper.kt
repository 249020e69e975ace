/*
 * Turns a PostFatFeedItem, meaning the post together with its loaded author, likes, last reply and
 * course, into the PostFeedItemUiModel that a feed row shows. The author row and like toggles come
 * from the shared component mappers, images come from the image factories, and texts come from
 * Strings and TimeToTextMapper. A course element preview is built only when a course is loaded and
 * the post's target type parses as a course element type.
 */
package com.m360.mobile.feed.ui.presenter.mapper

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.course.ui.image.CourseImageFactory
import com.m360.mobile.feed.core.entity.PostFeedItem
import com.m360.mobile.feed.core.entity.fat.PostFatFeedItem
import com.m360.mobile.feed.ui.model.PostFeedItemUiModel
import com.m360.mobile.feed.ui.model.component.CourseElementPreviewUiModel
import com.m360.mobile.feed.ui.model.component.LastReplyUiModel
import com.m360.mobile.feed.ui.presenter.mapper.component.AuthorUiModelMapper
import com.m360.mobile.feed.ui.presenter.mapper.component.LikeToggleDataMapper
import com.m360.mobile.forum.core.entity.PostCollectionType
import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.util.DurationTextMode
import com.m360.mobile.util.Id
import com.m360.mobile.util.TimeToTextMapper
import com.m360.mobile.util.ui.Image
import com.m360.mobile.util.ui.Strings

internal class PostFeedItemUiModelMapper(
    private val authorUiModelMapper: AuthorUiModelMapper,
    private val likeToggleDataMapper: LikeToggleDataMapper,
    private val userImageFactory: UserImageFactory,
    private val timeToTextMapper: TimeToTextMapper,
    private val courseImageFactory: CourseImageFactory,
) {

    /**
     * The target's name follows the author only for posts written on another user's wall or in a
     * group.
     */
    fun map(item: PostFatFeedItem): PostFeedItemUiModel {
        val post = item.post
        // For example, a post by U on U's own wall hides the target name, while on V's wall or in
        // any group it shows. Every other target type hides it.
        val showTarget = post.targetType == PostCollectionType.Groups ||
            (post.targetType == PostCollectionType.Users && post.targetId != post.authorId.raw)
        // The last reply appears only when both the reply and its likes are loaded, and its author
        // name falls back to empty. With replyCount 0, seeRepliesHasResponse is false and the link
        // uses the reply text.
        return PostFeedItemUiModel(
            id = item.id,
            postId = post.postId,
            isPinned = post.isPinned,
            author = authorUiModelMapper.map(
                author = item.author,
                date = post.date,
                targetName = post.targetName?.takeIf { showTarget },
            ),
            targetId = post.targetId.orEmpty(),
            targetType = post.targetType,
            content = post.content,
            attachment = post.attachment,
            courseElementPreview = item.courseElementPreview(),
            previews = post.previews.map { it.toUiModel() },
            likeToggleData = likeToggleDataMapper.map(item.likes),
            replyCount = Strings.formatQuantity("news_feed_comment_count", post.replyCount, post.replyCount),
            lastReply = post.lastReply?.let { reply ->
                item.lastReplyLikes?.let { likes ->
                    LastReplyUiModel(
                        authorImage = userImageFactory.getPortrait(reply.authorId),
                        authorName = item.lastReplyAuthor?.name.orEmpty(),
                        content = reply.content,
                        attachment = reply.attachment,
                        likeToggleData = likeToggleDataMapper.map(likes),
                        postedAt = timeToTextMapper.getDurationText(reply.date, DurationTextMode.Long),
                    )
                }
            },
            seeRepliesText = if (post.replyCount > 0) Strings["news_feed_see_replies"] else Strings["news_feed_reply"],
            seeRepliesHasResponse = post.replyCount > 0,
        )
    }

    /** The course element the post is about (its target), with the element's reactions. */
    private fun PostFatFeedItem.courseElementPreview(): CourseElementPreviewUiModel? {
        // A post with no loaded course gets no preview.
        val course = course ?: return null
        // The target type's name, lowercased, is parsed as a course element type, and a name that
        // does not match also gives no preview.
        val type = CourseElement.Type.init(post.targetType?.name?.lowercase().orEmpty()) ?: return null
        // Each recapped reaction type maps to the item's custom image for it, and a recap with no
        // reacting users gives a null count.
        return CourseElementPreviewUiModel(
            courseElementId = Id(post.targetId.orEmpty()),
            courseElementType = type,
            courseId = course.id,
            programId = Id(""),
            image = courseImageFactory.getImage(course.id),
            title = post.targetName.orEmpty(),
            subtitle = course.name,
            reactions = post.reactionsRecap?.reactionTypes.orEmpty().associateWith { customReactions[it] },
            reactionsCount = post.reactionsRecap?.reactedUsers?.size?.takeIf { it > 0 }?.toString(),
        )
    }

    /**
     * Website previews keep their URL as the id. The image is always empty, and the text falls
     * back to the id or URL when there is no title.
     */
    private fun PostFeedItem.Preview.toUiModel() = PostFeedItemUiModel.PreviewUiModel(
        previewId = idOrWebsiteUrl,
        previewType = when (type) {
            PostFeedItem.Preview.Type.COURSE -> PostFeedItemUiModel.PreviewType.Course
            PostFeedItem.Preview.Type.PATH -> PostFeedItemUiModel.PreviewType.Path
            PostFeedItem.Preview.Type.PROGRAM -> PostFeedItemUiModel.PreviewType.Program
            PostFeedItem.Preview.Type.WEBSITE -> PostFeedItemUiModel.PreviewType.Website
        },
        image = Image.Empty,
        text = title ?: idOrWebsiteUrl,
    )
}
