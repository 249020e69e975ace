/*
 * Sends one HTTP request, described by plain strings, through the injected ktor client and reports
 * the outcome as an Either. The request is built in a builder and bound to that client in an
 * HttpStatement, then executed. The response body text becomes Success, and any exception thrown
 * along the way becomes Failure.
 */
package com.m360.mobile.util.network

import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.path
import io.ktor.util.InternalAPI

internal class IosApiClient(
    private val client: HttpClient,
) {
    @Suppress("unused|TooGenericExceptionCaught")
    suspend fun request(
        httpMethod: String,
        path: String,
        queryParameters: Map<String, String>,
        body: String?,
    ): Either<String, Throwable> =
        try {
            @OptIn(InternalAPI::class)
            val httpStatement = HttpStatement(
                builder = HttpRequestBuilder()
                    .apply {
                        method = HttpMethod.parse(httpMethod)
                        url {
                            // Only a leading "api/" is stripped, so "api/users" becomes "users";
                            // other paths pass unchanged.
                            path(path.removePrefix("api/"))
                            queryParameters.forEach {
                                parameter(it.key, it.value)
                            }
                        }
                        // A null body means the request is sent with no body set.
                        if (body != null) {
                            setBody(body)
                        }
                    },
                client = client,
            )
            val response = httpStatement.execute()
            Success(response.bodyAsText())
        } catch (exception: Throwable) {
            // Catches Throwable, so errors from building the request, such as method parsing, also
            // become Failure.
            Failure(exception)
        }
}
