package com.m360.mobile.group.data.api

import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlin.coroutines.cancellation.CancellationException

class GroupApi(
    private val client: HttpClient,
) {
    /**
     * Throws only cancellation: any other error from the request comes back as a Failure,
     * and successes hold the response decoded as a map keyed by string.
     */
    suspend fun getGroups(
        groupIds: List<String>,
    ): Either<Map<String, ApiGroup>, Throwable> = try {
        val groups: Map<String, ApiGroup> =
            client.post("groups/cache") { setBody(GroupCacheArgument(groupIds)) }.body()
        Success(groups)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }
}
