/*
 * Fetches the program-sessions workspace via GET, returning the decoded ApiSessionWorkspace or the
 * caught error as an Either value.
 */
package com.m360.mobile.workspace.data.api

import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import kotlin.coroutines.cancellation.CancellationException

class SessionWorkspaceApi(
    private val client: HttpClient,
) {
    suspend fun getSessionsWorkspace(): Either<ApiSessionWorkspace, Throwable> = try {
        Success(client.get("programSessions/workspace").body<ApiSessionWorkspace>())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // Any other throwable, such as a decoding error, becomes a Failure for the caller to
        // handle.
        Failure(e)
    }
}
