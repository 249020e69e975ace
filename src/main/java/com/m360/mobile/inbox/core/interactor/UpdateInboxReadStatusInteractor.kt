package com.m360.mobile.inbox.core.interactor

import com.m360.mobile.forum.core.entity.Post
import com.m360.mobile.inbox.core.repository.InboxRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error

/**
 * Marks as read the unread notifications of the latest page that point at a post, once that post
 * has been opened (from a push or a link).
 */
class UpdateInboxReadStatusInteractor(private val inboxRepository: InboxRepository) {

    suspend fun syncInboxReadStatus(postId: Id<Post>): Either<Unit, Throwable> {
        val result = when (val batch = inboxRepository.getNotifications()) {
            is Either.First -> {
                val ids = batch.value.notifications
                    .filter { it.readAt == null && (it.postId == postId || it.parentPostId == postId) }
                    .map { it.id }
                if (ids.isEmpty()) Success(Unit) else inboxRepository.updateReadStatus(ids)
            }
            is Either.Second -> Either.second(batch.value)
        }
        if (result is Either.Second) result.value.toM360Error().report()
        return result
    }
}
