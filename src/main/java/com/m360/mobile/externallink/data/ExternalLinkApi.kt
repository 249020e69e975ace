/*
 * Fetches the link records with one GET on the relative path users/me/externalLinks and decodes
 * the body as a list of ApiExternalLink, whose fields may all be absent.
 */
package com.m360.mobile.externallink.data

import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.Serializable

class ExternalLinkApi(private val httpClient: HttpClient) {

    /**
     * Every error, network or decoding, is returned as Failure rather than thrown.
     */
    suspend fun getExternalLinks(): Either<List<ApiExternalLink>, Throwable> = try {
        Success(httpClient.get("users/me/externalLinks").body<List<ApiExternalLink>>())
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the catch-all below, which would otherwise wrap it as a
        // Failure and keep the coroutine from being cancelled.
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }
}

@Serializable
data class ApiExternalLink(
    val title: String? = null,
    val url: String? = null,
    val icon: String? = null,
)
