/*
 * Turns a magic-login deep link into a navigation: the Provider's resolver matches the URL path
 * and builds a MagicLinkRoute from the token segment, and getProcessor builds a Processor with the
 * MagicLinkLoginInteractor resolved from Koin. The Processor sends the token to that interactor
 * and maps its three responses to the home screen, the login screen or an error.
 */
package com.m360.mobile.deeplink.route

import com.m360.mobile.deeplink.DeepLink
import com.m360.mobile.deeplink.DeepLinkRouteProcessor
import com.m360.mobile.deeplink.RegexResolver
import com.m360.mobile.home.navigation.HomeNavigation
import com.m360.mobile.login.core.interactor.MagicLinkLoginInteractor
import com.m360.mobile.login.navigation.LoginNavigation
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import com.m360.mobile.util.navigation.Navigation
import kotlin.reflect.KClass
import org.koin.core.Koin

data class MagicLinkRoute(val magicToken: String) : DeepLink.Route {

    /**
     * This route is declared not to need authentication, since it carries its own login token.
     */
    override val isAuthenticationNeeded: Boolean = false

    class Processor(
        private val magicLinkInteractor: MagicLinkLoginInteractor,
    ) : DeepLinkRouteProcessor<MagicLinkRoute> {

        override val routeClass: KClass<MagicLinkRoute> = MagicLinkRoute::class

        override fun getAnalyticsTargetName(route: MagicLinkRoute) = "magicLink"

        override suspend fun process(route: MagicLinkRoute): Either<Navigation, Throwable> {
            // A rejected token still yields Success, so the user lands on the login screen with
            // the expired-link notice instead of getting an error; only the Failure response
            // carries the interactor's error out, and a successful login clears the back stack.
            return when (val response = magicLinkInteractor.execute(magicToken = route.magicToken)) {
                MagicLinkLoginInteractor.Response.Success -> Success(HomeNavigation(clearBackStack = true))
                MagicLinkLoginInteractor.Response.BadToken -> Success(LoginNavigation.Login(showExpiredMagicLink = true))
                is MagicLinkLoginInteractor.Response.Failure -> Failure(response.error)
            }
        }
    }

    object Provider : DeepLink.Route.Provider {
        // pathSegments[0] is the empty segment before the leading slash
        override val resolver: RegexResolver get() = RegexResolver(
            "/magicLinkLogin/.*",
        ) { route -> MagicLinkRoute(route.pathSegments[2]) }

        override fun getProcessor(koin: Koin) = Processor(
            koin.get<MagicLinkLoginInteractor>(),
        )
    }
}
