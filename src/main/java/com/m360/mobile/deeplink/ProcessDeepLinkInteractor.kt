package com.m360.mobile.deeplink

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.deeplink.urlredirecter.isTrackClick
import com.m360.mobile.login.core.helper.TokenAuthenticator
import com.m360.mobile.util.Either
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.navigation.Navigation
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.http.HttpHeaders
import io.ktor.http.URLBuilder
import io.ktor.http.Url
import io.ktor.http.takeFrom

/**
 * Opens a link: follows the redirects of e-mail click-tracking links, resolves the route, signs in
 * with the link's token when it carries one, checks the session, then lets the route's processor
 * load what it needs and tell where to go.
 *
 * The http client must not follow redirects nor fail on non-2xx statuses.
 */
class ProcessDeepLinkInteractor(
    private val accountRepository: AccountRepository,
    private val deepLinkResolver: DeepLinkResolver,
    private val deepLinkProcessors: List<DeepLinkRouteProcessor<out DeepLink.Route>>,
    private val tokenAuthenticator: TokenAuthenticator,
    private val httpClient: HttpClient,
    private val analyticsManager: AnalyticsManager,
) {

    data class Request(val url: Url)

    sealed class Response {
        data class Success(val deepLink: DeepLink, val navigation: Navigation) : Response()
        data class Failure(val deepLink: DeepLink, val error: M360Error) : Response()
        data class LoginNeeded(val deepLink: DeepLink) : Response()
        data class LogoutNeeded(val deepLink: DeepLink) : Response()
        data class ResourceNotVisible(val deepLink: DeepLink) : Response()
        data class ExpiredDeepLink(val deepLink: DeepLink) : Response()

        /**
         * No route handles the url; isInternal tells a platform url the app cannot open from a
         * url of another site.
         */
        data class UrlNotSupported(val url: Url, val isInternal: Boolean) : Response()
    }

    suspend fun execute(request: Request): Response {
        val urls = when (val redirects = followTrackClickRedirects(request.url)) {
            is Either.First -> redirects.value
            is Either.Second -> return Response.Failure(
                deepLink = DeepLink(urls = listOf(request.url), route = null),
                error = redirects.value.toM360Error(),
            )
        }

        val deepLink = deepLinkResolver.resolve(urls)
        val route = deepLink.route
            ?: return Response.UrlNotSupported(deepLink.url, deepLinkResolver.isInternal(deepLink.url))

        DeepLinkNotificationAnalyticsEvent.fromDeepLink(deepLink)?.let(analyticsManager::logEvent)

        val processor = deepLinkProcessors.firstOrNull { it.routeClass.isInstance(route) }
            ?: return Response.UrlNotSupported(deepLink.url, isInternal = true)

        if (route.isAuthenticationNeeded) {
            checkSession(deepLink)?.let { return it }
        }

        processor.getAnalyticsTargetNameCasted(route)?.let { target ->
            analyticsManager.logEvent(OPEN_DEEP_LINK_EVENT, mapOf("target" to target, "isTrackClick" to deepLink.isTrackClick))
        }

        return when (val navigation = processor.processCasted(route)) {
            is Either.First -> Response.Success(deepLink, navigation.value)
            is Either.Second -> when {
                navigation.value.isInvalidTokenError() -> Response.LogoutNeeded(deepLink)
                navigation.value.isVisibilityError() -> Response.ResourceNotVisible(deepLink)
                else -> Response.Failure(deepLink, navigation.value.toM360Error())
            }
        }
    }

    /**
     * Signs in with the link's token when there is one, then makes sure a session of the link's
     * company exists. Null when the route can be processed.
     */
    private suspend fun checkSession(deepLink: DeepLink): Response? {
        val token = deepLink.token
        if (token != null) {
            when (val authentication = tokenAuthenticator.authenticate(token)) {
                is Either.First -> return null
                is Either.Second -> when {
                    // An expired or used token still opens the link for whoever is signed in.
                    authentication.value.isInvalidTokenError() ->
                        if (!accountRepository.hasAuthentication()) return Response.ExpiredDeepLink(deepLink)
                    else -> return Response.Failure(deepLink, authentication.value.toM360Error())
                }
            }
        }

        if (!accountRepository.hasAuthentication()) return Response.LoginNeeded(deepLink)

        val companyId = deepLink.companyId ?: return null
        return when (val accountUser = accountRepository.getAccountUser()) {
            is Either.First ->
                if (accountUser.value.companyId != companyId) Response.LogoutNeeded(deepLink) else null
            is Either.Second ->
                if (accountUser.value.isInvalidTokenError()) Response.LogoutNeeded(deepLink) else null
        }
    }

    /**
     * The received url, then every url a click-tracking link redirects to, in order.
     */
    private suspend fun followTrackClickRedirects(url: Url): Either<List<Url>, Throwable> {
        if (!url.isTrackClick) return Either.first(listOf(url))
        val urls = mutableListOf(url)
        return try {
            var current = url
            repeat(MAX_REDIRECTS) {
                val response = httpClient.get(current)
                val location = response.headers[HttpHeaders.Location]
                if (response.status.value !in 300..399 || location == null) return Either.first(urls)
                current = URLBuilder(current).takeFrom(location).build()
                urls.add(current)
            }
            Either.first(urls)
        } catch (e: Throwable) {
            Either.second(e)
        }
    }

    private companion object {
        const val MAX_REDIRECTS = 10
        const val OPEN_DEEP_LINK_EVENT = "mobile - open deep link"
    }
}
