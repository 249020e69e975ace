/*
 * Wraps the feed HTTP calls on the Ktor client into Either results. Each method returns Success
 * when the call completes and Failure with any thrown error, but rethrows coroutine cancellation
 * so that a cancelled caller still stops.
 */
package com.m360.mobile.feed.data.api

import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import kotlin.coroutines.cancellation.CancellationException

/**
 * The feed endpoints; paths are relative to the client's base URL.
 */
class FeedApi(private val client: HttpClient) {

    suspend fun getFeed(args: ApiGetFeedArgs): Either<ApiFeed, Throwable> = try {
        // The args object is sent as the POST body and the reply is read as ApiFeed, so a reply
        // that cannot be parsed also ends in Failure.
        Success(client.post("feed") { setBody(args) }.body<ApiFeed>())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }

    suspend fun reportPost(postId: String): Either<Unit, Throwable> = try {
        // The response is not read, so Success only means that the call returned without throwing.
        client.post("forum/post/$postId/report")
        Success(Unit)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }

    suspend fun pinPost(postId: String): Either<Unit, Throwable> = try {
        // This uses PUT rather than POST, with the same result handling as reportPost.
        client.put("forum/post/$postId/pin")
        Success(Unit)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }
}
