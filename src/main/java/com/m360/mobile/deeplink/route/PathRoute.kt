/*
 * Turns a /paths/<id> deep link into path navigation: the resolver takes the id from the URL, and
 * the Processor, built with a PathRepository resolved from Koin, fetches the path before it
 * returns PathNavigation.Path opened from the Discover tab.
 */
package com.m360.mobile.deeplink.route

import com.m360.mobile.deeplink.DeepLink
import com.m360.mobile.deeplink.DeepLinkRouteProcessor
import com.m360.mobile.deeplink.RegexResolver
import com.m360.mobile.path.core.boundary.PathRepository
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.path.navigation.PathNavigation
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.navigation.HomeTab
import com.m360.mobile.util.navigation.Navigation
import com.m360.mobile.util.toId
import kotlin.reflect.KClass
import kotlin.time.Duration
import org.koin.core.Koin

data class PathRoute(val pathId: Id<Path>) : DeepLink.Route {

    override val isAuthenticationNeeded: Boolean = true

    class Processor(
        private val pathRepository: PathRepository,
    ) : DeepLinkRouteProcessor<PathRoute> {

        override val routeClass: KClass<PathRoute> = PathRoute::class

        override fun getAnalyticsTargetName(route: PathRoute) = "path"

        override suspend fun process(route: PathRoute): Either<Navigation, Throwable> =
            pathRepository.getPath(pathId = route.pathId, Duration.ZERO).map { path ->
                PathNavigation.Path(pathId = route.pathId.raw, fromTab = HomeTab.Discover)
            }
    }

    object Provider : DeepLink.Route.Provider {
        // pathSegments[0] is the empty segment before the leading slash
        override val resolver: RegexResolver get() = RegexResolver(
            "/paths/[a-fA-F0-9]{24}(/(home))?",
        ) { route -> PathRoute(pathId = route.pathSegments[2].toId()) }

        override fun getProcessor(koin: Koin) = Processor(
            pathRepository = koin.get(),
        )
    }
}
