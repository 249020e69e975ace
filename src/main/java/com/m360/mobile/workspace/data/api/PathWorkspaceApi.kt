/*
 * Fetches the path workspace over HTTP, returning the decoded body or the caught error as an
 * Either.
 */
package com.m360.mobile.workspace.data.api

import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import kotlin.coroutines.cancellation.CancellationException

class PathWorkspaceApi(
    private val client: HttpClient,
) {
    suspend fun getPathWorkspace(): Either<ApiPathWorkspace, Throwable> = try {
        Success(client.get("paths/workspace").body<ApiPathWorkspace>())
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation propagates instead of becoming a Failure.
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }
}
