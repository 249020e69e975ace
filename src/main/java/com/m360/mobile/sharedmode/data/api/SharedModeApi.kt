/*
 * Makes two GET requests through the supplied HttpClient. Each decodes the response body into its
 * API model and returns it as Success, and any other thrown error comes back as Failure.
 */
package com.m360.mobile.sharedmode.data.api

import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import kotlin.coroutines.cancellation.CancellationException

class SharedModeApi(private val client: HttpClient) {

  suspend fun getVisibleSharedModeContent(): Either<ApiSharedModeContent, Throwable> =
    try {
      Success(
        client.get(
          urlString = "offline/visible",
        ).body<ApiSharedModeContent>()
      )
    } catch (e: CancellationException) {
        // Cancellation is rethrown instead of wrapped, so the calling coroutine still cancels
        // rather than getting a Failure.
        throw e
    } catch (e: Throwable) {
      Failure(e)
    }

  suspend fun getAllSharedModeIds(): Either<ApiSharedModeIds, Throwable> =
    try {
      Success(
        client.get(
          urlString = "offline/allIds",
        ).body<ApiSharedModeIds>()
      )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
      Failure(e)
    }
}
