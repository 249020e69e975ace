/*
 * AuthApi sends authentication and account requests to the api url of every allowed region at
 * once, then reduces the results from each region to a single Either. Nearly every public call
 * passes a request lambda, built on the shared HttpClient, to broadcastedOnRegions. That method
 * runs broadcastOnRegions and then applies a combine function chosen by the caller. The combine
 * rules differ by call: login treats several successes as a conflict, SSO and login details merge
 * all successes, and combineOutcomes also saves the winning region in urlConfigProvider. An error
 * in one region is caught and kept as a Failure, so it does not abort the requests to the other
 * regions.
 */
package com.m360.mobile.account.data.api

import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import com.m360.mobile.util.combine
import com.m360.mobile.util.exceptionOrNull
import com.m360.mobile.util.isSuccess
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.log.Logger
import com.m360.mobile.util.network.ApiEnvironment.Region
import com.m360.mobile.util.network.ApiTokens
import com.m360.mobile.util.network.UrlConfigProvider
import com.m360.mobile.util.network.toUrlConfig
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.head
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.encodeURLPath
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Holds no state of its own apart from the client and the provider, but combineOutcomes writes the
 * selected region back into urlConfigProvider, so some calls change where later requests go.
 */
class AuthApi(
    private val client: HttpClient,
    private val urlConfigProvider: UrlConfigProvider,
) {

    /**
     * Separates fanning out from reducing: the action is run once per region, and combine sees
     * every region's outcome before choosing the single result returned to the caller.
     */
    private suspend fun <T> broadcastedOnRegions(
        action: suspend (url: String) -> T,
        combine: (Map<Region, Either<T, Throwable>>) -> Either<T, Throwable>,
    ): Either<T, Throwable> {
        return coroutineScope {
            val outcomes = broadcastOnRegions(action)

            combine(outcomes)
        }
    }

    // Runs the action concurrently against the api url of every allowed region.
    internal suspend fun <T> broadcastOnRegions(
        action: suspend (url: String) -> T,
    ): Map<Region, Either<T, Throwable>> {
        return coroutineScope {
            // The environment is read once, so every region in this broadcast is resolved against
            // the same allowedRegions list and url config.
            val environment = urlConfigProvider.apiEnvironment
            environment.allowedRegions
                .map { region ->
                    val apiUrl = environment.toUrlConfig(region).apiUrl
                    // Each region gets its own async child, so the requests run concurrently and
                    // awaitAll waits for the slowest one.
                    async {
                        // Catching Throwable here stores any request or parsing error as that
                        // region's Failure instead of letting it escape awaitAll.
                        val outcome: Either<T, Throwable> = try {
                            Success(action(apiUrl))
                        } catch (error: Throwable) {
                            Failure(error)
                        }
                        // toMap keeps the order of allowedRegions, so "first" in the combine
                        // functions means first in that order. With no allowed regions the map is
                        // empty, and the later calls to values.first() throw.
                        region to outcome
                    }
                }
                .awaitAll()
                .toMap()
        }
    }

    suspend fun authenticate(
        email: String,
        password: String,
        companyId: String?,
    ): Either<ApiTokens, Throwable> {
        return broadcastedOnRegions(
            {
                client.post("$it/auth/login") {
                    setBody(ApiAuthenticationBody(email, password, companyId, true))
                }.body()
            },
            // More than one successful region is reported as a conflict.
            { outcomes ->
                val successes = outcomes.filterValues { it.isSuccess }
                // For example, if one region returns tokens and another fails with 401, the single
                // success is returned. If two regions both accept the credentials, a 409 Conflict
                // ApiRequest error is returned instead of picking one.
                when (successes.size) {
                    // With no successes, the failure with the highest ApiRequest status code is
                    // chosen, so a 401 is reported ahead of a plain network error.
                    0 -> mostRelevantFailure(outcomes.values)
                    1 -> successes.values.first()
                    else -> Failure(
                        M360Error.ApiRequest(
                            Throwable("Multiple DC authentication successes"),
                            HttpStatusCode.Conflict.value,
                        ),
                    )
                }
            },
        )
    }

    /**
     * Unlike combineOutcomes, this reduction does not store the winning region in
     * urlConfigProvider.
     */
    suspend fun exchangeSingleUseToken(token: String): Either<ApiTokens, Throwable> {
        return broadcastedOnRegions(
            {
                client.post("$it/auth/exchangeToken") {
                    setBody(mapOf("token" to token))
                }.body()
            },
            { outcomes ->
                // Returns the first successful result, or the first outcome otherwise
                outcomes.asIterable().firstOrNull { it.value.isSuccess }?.value ?: outcomes.values.first()
            },
        )
    }

    /**
     * Same reduction as exchangeSingleUseToken: the first successful region in allowedRegions
     * order wins, and urlConfigProvider is left unchanged.
     */
    suspend fun loginWithMagicLink(magicToken: String): Either<ApiTokens, Throwable> {
        return broadcastedOnRegions(
            {
                client.post("$it/login/magicLink") {
                    setBody(ApiMagicLinkAuthenticationBody(magicToken))
                }.body()
            },
            // Returns the first successful result, or the first outcome otherwise.
            { outcomes ->
                outcomes.asIterable().firstOrNull { it.value.isSuccess }?.value ?: outcomes.values.first()
            },
        )
    }

    /**
     * Sent once rather than broadcast, to a path with no region url prefix. Any response that does
     * not throw counts as success.
     */
    suspend fun triggerMagicLinkEmail(
        email: String,
        lang: String,
    ): Either<Unit, Throwable> {
        val response: Either<HttpResponse, Throwable> = try {
            Success(
                client.post("login/triggerMagicLinkEmail") {
                    setBody(ApiTriggerMagicLinkEmailBody(email, lang))
                },
            )
        } catch (error: Throwable) {
            Failure(error)
        }
        // The response is discarded. Only whether the call threw matters to the caller.
        return response.map {
            Unit
        }
    }

    /**
     * The email is path-encoded because it is placed in the url path rather than sent as a query
     * parameter.
     */
    suspend fun getSsos(email: String): Either<List<ApiSso>, Throwable> {
        return handleSsos(
            url = "auth/sso/${email.encodeURLPath()}",
        )
    }

    suspend fun getSsosForGroup(groupId: String): Either<List<ApiSso>, Throwable> {
        return handleSsos(
            url = "auth/sso/group/$groupId",
        )
    }

    /**
     * Fetch login details, including Sso and MagicLink availability.
     *
     * @param groupId Optional group id, sent as the groupId query parameter.
     *
     * @param companyId Optional company id, sent as the companyId query parameter.
     *
     */
    suspend fun getLoginDetails(
        groupId: String? = null,
        companyId: String? = null,
    ): Either<ApiLoginDetails, Throwable> {
        // Optional ids are added as query parameters only when non-null, so omitted ids are left
        // out of the url entirely.
        return broadcastedOnRegions(
            {
                client.get("$it/login/initMobile") {
                    companyId?.let { company -> parameter("companyId", company) }
                    groupId?.let { group -> parameter("groupId", group) }
                }.body()
            },
            { outcomes ->
                val successes = outcomes.filterValues { it.isSuccess }
                // When every region failed, the first region's failure is returned as is, without
                // ranking failures by status code.
                if (successes.isEmpty()) {
                    outcomes.values.first()
                } else {
                    // Only success are merged
                    successes.values.combine().map { details ->
                        ApiLoginDetails(
                            ssoDescriptors = details.flatMap { it.ssoDescriptors },
                            // Magic link is available if any region reports it.
                            isMagicLinkAvailable = details.any { it.isMagicLinkAvailable },
                        )
                    }
                }
            },
        )
    }

    /**
     * Shared by both SSO lookups: each region's list is fetched, and the lists from all successful
     * regions are concatenated in region order while failed regions are ignored.
     */
    private suspend fun handleSsos(url: String): Either<List<ApiSso>, Throwable> {
        return broadcastedOnRegions(
            {
                client.get("$it/$url").body<List<ApiSso>>()
            },
            { outcomes ->
                val successes = outcomes.filterValues { it.isSuccess }
                if (successes.isEmpty()) {
                    outcomes.values.first()
                } else {
                    successes.values.combine().map { details ->
                        // Only success are merged
                        details.flatten()
                    }
                }
            },
        )
    }

    /**
     * Returns the raw HttpResponse. Through combineOutcomes, the first region that does not throw
     * also becomes urlConfigProvider's region.
     */
    suspend fun resetPassword(email: String): Either<HttpResponse, Throwable> {
        return broadcastedOnRegions(
            {
                client.get("$it/users/resetpw") {
                    parameter("mail", email)
                }
            },
            { combineOutcomes(it) },
        )
    }

    /**
     * Uses combineOutcomes, so a successful lookup of the reset token also switches
     * urlConfigProvider to that token's region.
     */
    suspend fun getPasswordContext(resetToken: String): Either<ApiPasswordContextResponse, Throwable> {
        return broadcastedOnRegions(
            {
                client.post("$it/users/passwordContext") {
                    setBody(mapOf("token" to resetToken))
                }.body()
            },
            { combineOutcomes(it) },
        )
    }

    /**
     * The region that accepts the reset token becomes the current region before the new tokens are
     * returned.
     */
    suspend fun changeForgottenPassword(
        resetToken: String,
        newPassword: String,
    ): Either<ApiTokens, Throwable> {
        return broadcastedOnRegions(
            {
                client.post("$it/users/changeForgottenPw/mobile") {
                    setBody(
                        ApiChangeForgottenPasswordBody(
                            token = resetToken,
                            password = newPassword,
                        ),
                    )
                }.body()
            },
            { combineOutcomes(it) },
        )
    }

    /**
     * As with the other account calls, the region that activates the account is saved as the
     * current region.
     */
    suspend fun createAccount(
        signToken: String,
        firstName: String,
        lastName: String,
        password: String,
    ): Either<ApiTokens, Throwable> {
        return broadcastedOnRegions(
            {
                client.post("$it/users/activate/mobile") {
                    setBody(
                        ApiCreateAccountBody(
                            firstName = firstName,
                            lastName = lastName,
                            password = password,
                            signToken = signToken,
                        ),
                    )
                }.body()
            },
            { combineOutcomes(it) },
        )
    }

    /**
     * Probes users/me with the bearer token in every region. Through combineOutcomes, the first
     * region that answers without throwing becomes urlConfigProvider's region. The response itself
     * is discarded because the expected type is Unit.
     */
    suspend fun setRegionForToken(token: String): Either<Unit, Throwable> {
        return broadcastedOnRegions(
            {
                val url = "$it/users/me"
                val headers: HttpRequestBuilder.() -> Unit = {
                    header(HttpHeaders.Authorization, "Bearer $token")
                    header(HttpHeaders.Connection, "close")
                }
                // Only an M360Error from HEAD leads to a retry with GET on the same url and
                // headers. Any other error becomes this region's Failure directly.
                try {
                    client.head(url, headers)
                } catch (error: M360Error) {
                    Logger.i(error) { "HEAD request failed. Retrying with GET" }
                    client.get(url, headers)
                }
            },
            { combineOutcomes(it) },
        )
    }

    /**
     * Sets the region of [urlConfigProvider] to the region of the first successful outcome and returns it.
     *
     * Without any success, returns the first outcome failing with [M360Error.ApiRequest], or the first outcome.
     */
    internal fun <T> combineOutcomes(outcomes: Map<Region, Either<T, Throwable>>): Either<T, Throwable> {
        // Example: with outcomes [EU: Failure(IOException), US: Success(tokens)], US is stored as
        // the region and tokens are returned. If both had failed with IOException, the EU failure
        // would be returned.
        val success = outcomes.asIterable().firstOrNull { it.value.isSuccess }
        return if (success != null) {
            urlConfigProvider.region = success.key
            success.value
        } else {
            // An ApiRequest failure is preferred because it carries a server answer, which is more
            // useful to report than a transport error from another region.
            outcomes.values.firstOrNull { it.secondOrNull is M360Error.ApiRequest }
                ?: outcomes.values.first()
        }
    }

    /**
     * Ranks failures by ApiRequest status code, with any other error counting as 0. maxBy keeps
     * the first of equal entries, so 401 and 404 yield the 404, and two 401s yield the earlier
     * one.
     */
    private fun <T> mostRelevantFailure(outcomes: Collection<Either<T, Throwable>>): Either<T, Throwable> {
        return outcomes.maxBy {
            (it.exceptionOrNull() as? M360Error.ApiRequest)?.statusCode ?: 0
        }
    }
}
