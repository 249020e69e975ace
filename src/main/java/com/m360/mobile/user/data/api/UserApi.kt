/*
 * Fetches user profiles by posting a set of ids, and returns the outcome as an Either instead of
 * throwing.
 */
package com.m360.mobile.user.data.api

import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody

class UserApi(private val client: HttpClient) {
    suspend fun getUsers(userIds: ApiUserIds): Either<Map<String, ApiUser>, Throwable> =
        runCatching {
            client.post("users/profiles") {
                setBody(userIds)
            }.body<Map<String, ApiUser>>()
        }.fold(
            onSuccess = { Success(it) },
            onFailure = { Failure(it) }
        )
}
