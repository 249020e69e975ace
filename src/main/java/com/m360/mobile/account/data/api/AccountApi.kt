/*
 * Wraps the account-related HTTP calls for the user, auth and offline endpoints. Every method runs
 * its request inside runCatching and folds the outcome into Either, so any exception thrown while
 * sending the request or decoding the response comes back as a Failure instead of propagating. On
 * success, most methods return a decoded body, while the agreement calls return the undecoded
 * response. The methods share only the injected client and need no call order.
 */
package com.m360.mobile.account.data.api

import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.JsonElement

class AccountApi(
    private val client: HttpClient
) {

    suspend fun changePassword(
        currentPassword: String,
        newPassword: String
    ): Either<Unit, Throwable> =
        runCatching {
            // The response is read as a generic JsonElement and then dropped, so a body that is
            // not valid JSON still ends as a Failure even though the caller only receives Unit.
            return@runCatching client
                .post("users/changepw") {
                    setBody(
                        body = ApiChangePasswordBody(
                            currentPw = currentPassword,
                            pw = newPassword
                        )
                    )
                }
                .body<JsonElement>()
                .let { Unit }
        }.fold(
            onSuccess = { success -> Success(success) },
            onFailure = { error -> Failure(error) },
        )

    suspend fun getMe(): Either<ApiMe, Throwable> =
        runCatching {
            return@runCatching client
                .get("users/me")
                .body<ApiMe>()
        }.fold(
            onSuccess = { success -> Success(success) },
            onFailure = { error -> Failure(error) },
        )

    suspend fun getAccountUsers(userIds: Set<String>): Either<List<ApiOfflineAccountUser>, Throwable> =
        runCatching {
            return@runCatching client
                .post("offline/shared/usersInfo") {
                    // The ids are passed as a set, so duplicates are already removed before the
                    // request body is built.
                    setBody(
                        body = ApiAccountUsersBody(userIds = userIds)
                    )
                }
                .body<List<ApiOfflineAccountUser>>()
        }.fold(
            onSuccess = { success -> Success(success) },
            onFailure = { error -> Failure(error) },
        )


    suspend fun agreeToPrivacyPolicy(): Either<Any, Throwable> =
        runCatching {
            // No body is read here; the response object itself is returned as Any, so nothing
            // about the response content can produce a Failure.
            return@runCatching client
                .post(urlString = "users/agreeToPrivacyPolicy")
        }.fold(
            onSuccess = { success -> Success(success) },
            onFailure = { error -> Failure(error) },
        )


    suspend fun agreeToModerationCharter(): Either<Any, Throwable> =
        runCatching {
            return@runCatching client
                .post(urlString = "users/agreeToModerationCharter")
        }.fold(
            onSuccess = { success -> Success(success) },
            onFailure = { error -> Failure(error) },
        )


    suspend fun agreeToPlatformTermsOfUse(): Either<Any, Throwable> =
        runCatching {
            return@runCatching client
                .post(urlString = "users/agreeToTermsOfUse")
        }.fold(
            onSuccess = { success -> Success(success) },
            onFailure = { error -> Failure(error) },
        )


    suspend fun logout(): Either<ApiLogoutResponse, Throwable> =
        runCatching {
            // Unlike the agreement calls, the logout response is decoded into ApiLogoutResponse,
            // so a body of the wrong shape yields a Failure.
            return@runCatching client
                .post(urlString = "auth/logout")
                .body<ApiLogoutResponse>()
        }.fold(
            onSuccess = { success -> Success(success) },
            onFailure = { error -> Failure(error) },
        )
}
