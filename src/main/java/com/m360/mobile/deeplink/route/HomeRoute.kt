/*
 * Maps the home path, the bare root path and the legacy custom-scheme link to the single home
 * route, which always navigates home. The provider exposes a list of resolvers instead of one
 * resolver, and its processor needs nothing from Koin.
 */
package com.m360.mobile.deeplink.route

import com.m360.mobile.deeplink.DeepLink
import com.m360.mobile.deeplink.DeepLinkRouteProcessor
import com.m360.mobile.deeplink.RegexResolver
import com.m360.mobile.deeplink.RouteResolver
import com.m360.mobile.home.navigation.HomeNavigation
import com.m360.mobile.util.Either
import com.m360.mobile.util.Success
import com.m360.mobile.util.navigation.Navigation
import io.ktor.http.Url
import org.koin.core.Koin

data object HomeRoute : DeepLink.Route {

    override val isAuthenticationNeeded = true

    object Provider : DeepLink.Route.Provider {

        /**
         * Not used: this provider resolves through [resolvers] instead.
         */
        override val resolver: Nothing
            get() = throw UnsupportedOperationException()

        /**
         * Built anew on each read; the two regex patterns cover /home and /, and the legacy
         * resolver catches links with the custom scheme and no path.
         */
        override val resolvers: List<RouteResolver>
            get() = listOf(
                RegexResolver(
                    pattern = "/home",
                    resolve = { HomeRoute },
                ),
                RegexResolver(
                    pattern = "/",
                    resolve = { HomeRoute },
                ),
                LegacySsoRouteResolver(),
            )

        override fun getProcessor(koin: Koin): Processor {
            return Processor()
        }
    }

    class Processor : DeepLinkRouteProcessor<HomeRoute> {

        override val routeClass = HomeRoute::class

        override fun getAnalyticsTargetName(route: HomeRoute) = "home"

        override suspend fun process(route: HomeRoute): Either<Navigation, Throwable> {
            // No lookup is needed, so this never returns a failure.
            return Success(HomeNavigation())
        }
    }

    /**
     * This allows us to honour the legacy sso link (com.360learning:/).
     */
    private class LegacySsoRouteResolver : RouteResolver {

        override fun resolve(url: Url): DeepLink.Route? {
            // Both the scheme name and an empty encoded path must match; any other URL gives null.
            return HomeRoute.takeIf { url.protocol.name == "com.360learning" && url.encodedPath.isEmpty() }
        }
    }
}
