/*
 * Calls the pin endpoints on relative paths over the injected Ktor client and wraps each outcome
 * in Either: the response body, or Unit, on success, and any thrown error as Failure.
 * CancellationException is rethrown, so cancelling the caller's coroutine still stops it.
 */
package com.m360.mobile.pin.data.api

import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.put
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.Serializable

class PinFeedApi(private val client: HttpClient) {

    suspend fun getPinnedPost(groupId: String): Either<ApiPinnedPost, Throwable> = try {
        Success(client.get("groups/$groupId/pinnedPost").body<ApiPinnedPost>())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }

    suspend fun unpinPost(postId: String): Either<Unit, Throwable> = try {
        // The response body is not read; success means only that the call did not throw.
        client.put("forum/post/$postId/unpin")
        Success(Unit)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }
}

/**
 * postId is absent when the group has no pinned post.
 */
@Serializable
data class ApiPinnedPost(
    val postId: String? = null,
)
