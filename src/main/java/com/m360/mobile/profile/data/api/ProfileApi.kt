/*
 * Sends PUT requests to users/me and to its picture and banner paths, each with a serializable
 * body, and reads every reply as a raw JsonElement wrapped in Success.
 */
package com.m360.mobile.profile.data.api

import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlin.coroutines.cancellation.CancellationException

/**
 * Saves the logged-in user's profile; every error is returned as Failure rather than thrown, except cancellation.
 */
class ProfileApi(private val httpClient: HttpClient) {

    suspend fun updateProfile(body: ApiProfileBody): Either<JsonElement, Throwable> = try {
        Success(httpClient.put("users/me") { setBody(body) }.body<JsonElement>())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }

    suspend fun updatePicture(mediaId: String): Either<JsonElement, Throwable> = try {
        Success(httpClient.put("users/me/picture") { setBody(ApiMediaBody(mediaId)) }.body<JsonElement>())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }

    suspend fun updateBanner(mediaId: String): Either<JsonElement, Throwable> = try {
        Success(httpClient.put("users/me/banner") { setBody(ApiMediaBody(mediaId)) }.body<JsonElement>())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }
}

/**
 * The property names become the JSON keys of the request body, so renaming one changes what the
 * server receives.
 */
@Serializable
data class ApiProfileBody(
    val firstName: String,
    val lastName: String,
    val biography: String,
    val job: String,
    val organisationName: String,
    val phone: String,
    val twitterLink: String,
    val linkedInLink: String,
)

/**
 * The picture and banner calls both wrap the media id in this single-field body.
 */
@Serializable
data class ApiMediaBody(val mediaId: String)
