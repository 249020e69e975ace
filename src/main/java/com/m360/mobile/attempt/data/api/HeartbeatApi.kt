package com.m360.mobile.attempt.data.api

import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.put
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.Serializable
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Tells the server that an online attempt is still being played, so its time keeps counting.
 * The server answers with the attempt's total time so far.
 */
class HeartbeatApi(
    private val client: HttpClient,
) {
    suspend fun sendHeartbeat(attemptId: Id<Attempt>): Either<Duration, Throwable> = try {
        val response = client.put("attempts/${attemptId.raw}/heartbeat").body<ApiHeartbeatResponse>()
        Success((response.globalTime ?: 0L).toDuration(DurationUnit.MILLISECONDS))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }
}

/**
 * Heartbeat answer: globalTime is the attempt's total time in milliseconds.
 */
@Serializable
internal data class ApiHeartbeatResponse(
    val globalTime: Long? = null,
)
