/*
 * Sends a create-account link to the account creation screen along with its signToken query
 * parameter. It needs no sign-in and no injected dependencies. A link without a usable token
 * yields no route.
 */
package com.m360.mobile.deeplink.route

import com.m360.mobile.deeplink.DeepLink
import com.m360.mobile.deeplink.DeepLinkRouteProcessor
import com.m360.mobile.deeplink.RegexResolver
import com.m360.mobile.login.navigation.CreateAccountNavigation
import com.m360.mobile.util.Either
import com.m360.mobile.util.Success
import com.m360.mobile.util.navigation.Navigation
import org.koin.core.Koin
import kotlin.reflect.KClass

data class CreateAccountRoute(
    val signToken: String,
) : DeepLink.Route {

    override val isAuthenticationNeeded: Boolean = false

    /**
     * Processing can't fail. It always wraps the navigation with Success.
     */
    class Processor : DeepLinkRouteProcessor<CreateAccountRoute> {

        override val routeClass: KClass<CreateAccountRoute> = CreateAccountRoute::class

        override fun getAnalyticsTargetName(route: CreateAccountRoute): String = "create"

        override suspend fun process(route: CreateAccountRoute): Either<Navigation, Throwable> = Success(CreateAccountNavigation(route.signToken))
    }

    object Provider : DeepLink.Route.Provider {

        override val resolver: RegexResolver
            get() = RegexResolver(
                pattern = "/api/users/create.*",
                resolve = { url ->
                    url.parameters["signToken"]
                        ?.takeUnless { it.isBlank() }
                        ?.let(::CreateAccountRoute)
                }
            )

        /**
         * The Koin instance is ignored because the Processor holds no state.
         */
        override fun getProcessor(koin: Koin) = Processor()
    }
}
