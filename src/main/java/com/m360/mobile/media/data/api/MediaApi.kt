/*
 * Issues GET requests for a media record and for its subtitle flag through the injected Ktor
 * client, decoding each response body into an API model wrapped in Either. The two methods share
 * only the client and can be called in any order. Cancellation is rethrown so that a cancelled
 * coroutine stops rather than yielding a Failure.
 */
package com.m360.mobile.media.data.api

import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import kotlin.coroutines.cancellation.CancellationException

internal class MediaApi(private val client: HttpClient) {
    suspend fun getMedia(mediaId: Id<Media>): Either<ApiMedia, Throwable> {
        // Any throwable but cancellation, including network and HTTP-body parsing errors, comes
        // back as Failure instead of being thrown.
        return try {
            val response: HttpResponse = client.get("medias/${mediaId.raw}")
            val data: ApiMedia = response.body()
            Success(data)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    /**
     * Same error handling as getMedia, but against the medias/{id}/hasSubtitle path, with the body
     * decoded into ApiHasSubtitle.
     */
    suspend fun getHasSubtitle(mediaId: Id<Media>): Either<ApiHasSubtitle, Throwable> {
        return try {
            val response: HttpResponse = client.get("medias/${mediaId.raw}/hasSubtitle")
            val data: ApiHasSubtitle = response.body()
            Success(data)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Failure(e)
        }
    }
}
