/*
 * Handles password-reset deep links. It takes the reset token from the URL's query parameters and
 * turns it directly into a navigation to the change-forgotten-password screen, without contacting
 * any service.
 */
package com.m360.mobile.deeplink.route

import com.m360.mobile.deeplink.DeepLink
import com.m360.mobile.deeplink.DeepLinkRouteProcessor
import com.m360.mobile.deeplink.RegexResolver
import com.m360.mobile.login.navigation.ChangeForgottenPasswordNavigation
import com.m360.mobile.util.Either
import com.m360.mobile.util.Success
import com.m360.mobile.util.navigation.Navigation
import org.koin.core.Koin

/**
 * Flagged as not needing authentication, unlike the catalog and challenge routes.
 */
data class ChangeForgottenPasswordRoute(val resetToken: String) : DeepLink.Route {
    override val isAuthenticationNeeded = false

    object Provider : DeepLink.Route.Provider {
        /**
         * A link to /changepw with no token parameter makes the lambda yield null instead of a
         * route. The token value is passed on as is, with no format check.
         */
        override val resolver
            get() = RegexResolver(PATH_KEY) { url ->
                url.parameters[URL_PARAMETER_KEY]?.let(::ChangeForgottenPasswordRoute)
            }

        override fun getProcessor(koin: Koin) = Processor()

        /**
         * These are compile-time constants, so the resolver getter above can use them even though
         * they are declared after it.
         */
        private const val URL_PARAMETER_KEY = "token"
        private const val PATH_KEY = "/changepw"
    }

    class Processor : DeepLinkRouteProcessor<ChangeForgottenPasswordRoute> {
        override val routeClass = ChangeForgottenPasswordRoute::class

        override fun getAnalyticsTargetName(route: ChangeForgottenPasswordRoute) = "changepw"

        /**
         * Always succeeds, wrapping the token unchanged in the navigation.
         */
        override suspend fun process(route: ChangeForgottenPasswordRoute): Either<Navigation, Throwable> {
            return Success(ChangeForgottenPasswordNavigation(route.resetToken))
        }
    }
}
