package com.m360.mobile.catalog.data.api

import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import kotlin.coroutines.cancellation.CancellationException

class LayoutConfigurationApi(private val client: HttpClient) {

    /**
     * Every error but cancellation becomes Failure here instead of propagating, so callers
     * must inspect the result rather than catch.
     */
    internal suspend fun getGroupHomeLayoutConfiguration(groupId: Id<Group>): Either<ApiLayoutConfiguration, Throwable> = try {
        // The path is resolved against the client's configured base URL, with the group id's raw
        // value appended.
        val url = "layoutConfigurations/groupHome/${groupId.raw}"
        Success(client.get(url).body<ApiLayoutConfiguration>())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }
}
