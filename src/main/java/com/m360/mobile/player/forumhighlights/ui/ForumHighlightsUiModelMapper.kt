/*
 * Turns a successful highlights response into the highlights view. With no posts it gives an Empty
 * state with the learner's portrait. Otherwise it gives one row per post, in the response order,
 * with author details looked up in the response's authors map. The presenter uses withLike to flip
 * a row's like before the server answers.
 */
package com.m360.mobile.player.forumhighlights.ui

import com.m360.mobile.design.forumhighlights.ForumHighlightUiModel
import com.m360.mobile.design.forumhighlights.ForumHighlightsUiModel
import com.m360.mobile.forum.core.entity.Post
import com.m360.mobile.player.courseplayer.core.interactor.GetForumHighlightsInteractor
import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.util.DurationTextMode
import com.m360.mobile.util.TimeToTextMapper
import com.m360.mobile.util.ui.Strings

/**
 * Maps the highlighted messages of a course element to the highlights view; with no message, the
 * learner's portrait invites a first post.
 */
class ForumHighlightsUiModelMapper(
    private val userImageFactory: UserImageFactory,
    private val timeToTextMapper: TimeToTextMapper,
) {

    fun map(response: GetForumHighlightsInteractor.Response.Success): ForumHighlightsUiModel =
        if (response.highlights.isEmpty()) {
            // The portrait is null when the response has no account user id.
            ForumHighlightsUiModel.Empty(
                userImage = response.accountUserId?.let(userImageFactory::getPortrait),
                text = Strings["forum_highlights_empty"],
            )
        } else {
            ForumHighlightsUiModel.Content(
                highlights = response.highlights.map { map(it, response) },
                seeCommentsText = response.postCount.takeIf { it > response.highlights.size }
                    ?.let { Strings.formatQuantity("forum_highlights_see_comments", it, it) },
            )
        }

    private fun map(post: Post, response: GetForumHighlightsInteractor.Response.Success): ForumHighlightUiModel {
        // An author missing from the map gives an empty name and no job, but the portrait is still
        // built from the post's author id.
        val author = response.authors[post.authorId]
        return ForumHighlightUiModel(
            authorImage = userImageFactory.getPortrait(post.authorId),
            authorName = author?.name.orEmpty(),
            authorJob = author?.job,
            elapsedTime = post.postDate?.let { timeToTextMapper.getDurationText(it, DurationTextMode.Medium) },
            message = post.body.text,
            likeCount = post.likeCount,
            replyCount = post.replies.size,
            liked = post.liked,
            replied = response.accountUserId != null && post.replies.any { it.authorId == response.accountUserId },
        )
    }

    /**
     * The same highlight, liked or unliked by the learner.
     */
    fun withLike(highlight: ForumHighlightUiModel, liked: Boolean) = highlight.copy(
        liked = liked,
        likeCount = highlight.likeCount + if (liked) 1 else -1,
    )
}
