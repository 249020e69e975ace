package com.m360.mobile.forum.core.interactor

import com.m360.mobile.forum.analytics.ForumAnalytics
import com.m360.mobile.forum.analytics.PostMessageType
import com.m360.mobile.forum.analytics.toPostMessageOrigin
import com.m360.mobile.forum.core.boundary.ForumRepository
import com.m360.mobile.forum.core.entity.Mention
import com.m360.mobile.forum.core.entity.Post
import com.m360.mobile.forum.core.entity.PostCollectionType
import com.m360.mobile.forum.core.entity.Reply
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error

class PublishReplyInteractor(
    private val forumRepository: ForumRepository,
    private val analytics: ForumAnalytics,
) {
    suspend fun publish(request: Request): Response {
        analytics.onPostMessage(
            type = PostMessageType.REPLY,
            origin = request.collectionType.toPostMessageOrigin(),
            withMention = request.mentions.isNotEmpty(),
            withDocument = request.attachmentId != null,
        )
        return when (
            val result = forumRepository.addReply(
                postId = request.postId,
                message = request.message,
                attachmentId = request.attachmentId,
                mentions = request.mentions,
            )
        ) {
            is Either.First -> Response.Success(result.value)
            is Either.Second -> {
                val error = result.value.toM360Error()
                error.report()
                Response.Failure(error)
            }
        }
    }

    data class Request(
        val collectionType: PostCollectionType,
        val postId: Id<Post>,
        val message: String,
        val attachmentId: Id<Media>?,
        val mentions: List<Mention>,
    )

    sealed class Response {
        data class Success(val replyId: Id<Reply>) : Response()
        data class Failure(val error: M360Error) : Response()
    }
}
