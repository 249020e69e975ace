/*
 * Maps catalog deep links to the home screen's Discover tab, needing no data lookup beyond
 * matching the path.
 */
package com.m360.mobile.deeplink.route

import com.m360.mobile.deeplink.DeepLink
import com.m360.mobile.deeplink.DeepLinkRouteProcessor
import com.m360.mobile.deeplink.RegexResolver
import com.m360.mobile.home.navigation.HomeNavigation
import com.m360.mobile.util.Either
import com.m360.mobile.util.Success
import com.m360.mobile.util.navigation.HomeTab
import com.m360.mobile.util.navigation.Navigation
import org.koin.core.Koin

/**
 * Carries no parameters, so a single data object serves every matching link.
 */
data object CatalogRoute : DeepLink.Route {
    override val isAuthenticationNeeded = true

    object Provider : DeepLink.Route.Provider {
        /**
         * Built anew on each access. The lambda ignores the URL and always yields the same route
         * object.
         */
        override val resolver
            get() = RegexResolver("/catalog*") { CatalogRoute }

        override fun getProcessor(koin: Koin) = Processor()
    }

    class Processor : DeepLinkRouteProcessor<CatalogRoute> {
        override val routeClass = CatalogRoute::class

        override fun getAnalyticsTargetName(route: CatalogRoute) = "catalog"

        /**
         * Cannot fail, because it always wraps a fixed Home destination in Success.
         */
        override suspend fun process(route: CatalogRoute): Either<Navigation, Throwable> {
            return Success(HomeNavigation(HomeTab.Discover))
        }
    }
}
