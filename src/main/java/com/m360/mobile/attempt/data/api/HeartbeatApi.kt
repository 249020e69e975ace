package com.m360.mobile.attempt.data.api

import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.request.put

/**
 * Tells the server that an online attempt is still being played, so its time keeps counting.
 */
class HeartbeatApi(
    private val client: HttpClient,
) {
    suspend fun sendHeartbeat(attemptId: Id<Attempt>): Either<Unit, Throwable> = try {
        client.put("attempts/${attemptId.raw}/heartbeat")
        Success(Unit)
    } catch (e: Throwable) {
        Failure(e)
    }
}
