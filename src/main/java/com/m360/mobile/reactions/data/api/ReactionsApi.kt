/*
 * Wraps a Ktor HttpClient for the reactions, likes, feedback and custom-reaction endpoints. Every
 * method runs inside call, so any exception, from the request or from decoding the body, comes
 * back as Failure instead of being thrown.
 */
package com.m360.mobile.reactions.data.api

import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody

/**
 * Reactions, likes and reaction feedback endpoints; every call returns Success or Failure instead
 * of throwing.
 */
class ReactionsApi(private val client: HttpClient) {

    suspend fun getReactions(targetCollection: String, targetId: String): Either<List<ApiReaction>, Throwable> = call {
        client.get("reactions/$targetCollection/$targetId").body<List<ApiReaction>>()
    }

    suspend fun getReaction(reactionId: String): Either<ApiReaction, Throwable> = call {
        client.get("reactions/$reactionId").body<ApiReaction>()
    }

    /**
     * Write calls discard the HTTP response and return Unit. The status code is not checked here,
     * so whether an error status fails depends on how the client is configured.
     */
    suspend fun postReaction(args: ApiReactionArgs): Either<Unit, Throwable> = call {
        client.post("reactions") { setBody(args) }
        Unit
    }

    suspend fun deleteReaction(targetCollection: String, targetId: String, type: String): Either<Unit, Throwable> = call {
        client.delete("reactions/$targetCollection/$targetId/$type")
        Unit
    }

    /**
     * The body is decoded as a map from raw type string to count.
     */
    suspend fun getCourseReactions(courseId: String): Either<Map<String, Int>, Throwable> = call {
        client.get("courses/$courseId/reactions").body<Map<String, Int>>()
    }

    suspend fun like(targetCollection: String, targetId: String): Either<Unit, Throwable> = call {
        client.post("likes/$targetCollection/$targetId")
        Unit
    }

    suspend fun unlike(targetCollection: String, targetId: String): Either<Unit, Throwable> = call {
        client.delete("likes/$targetCollection/$targetId")
        Unit
    }

    suspend fun sendFeedback(args: ApiReactionFeedbackArgs): Either<Unit, Throwable> = call {
        client.post("reactions/feedback") { setBody(args) }
        Unit
    }

    suspend fun getCustomReactions(groupId: String): Either<ApiCustomReactions, Throwable> = call {
        client.get("groups/$groupId/customReactions").body<ApiCustomReactions>()
    }

    /**
     * Inline, so each block's suspend calls run in the caller's coroutine. A returned value
     * becomes Success and any Throwable becomes Failure.
     */
    private inline fun <T> call(block: () -> T): Either<T, Throwable> = runCatching(block).fold(
        onSuccess = { Success(it) },
        onFailure = { Failure(it) },
    )
}
