/*
 * Turns the "/profile/activity" deep-link path into a single route object that requires
 * authentication, and sends it straight to the user's own profile screen. The Provider supplies
 * the resolver and a processor that needs nothing from Koin. Processing reports "user" for
 * analytics and returns Success every time, with no lookups.
 */
package com.m360.mobile.deeplink.route

import com.m360.mobile.deeplink.DeepLink
import com.m360.mobile.deeplink.DeepLinkRouteProcessor
import com.m360.mobile.deeplink.RegexResolver
import com.m360.mobile.profile.navigation.MyProfileNavigation
import com.m360.mobile.util.Either
import com.m360.mobile.util.Success
import com.m360.mobile.util.navigation.Navigation
import org.koin.core.Koin

data object ProfileRoute : DeepLink.Route {
  override val isAuthenticationNeeded = true

  object Provider : DeepLink.Route.Provider {
    /**
     * Being a getter, this builds a new RegexResolver on each read, and every match yields the
     * same ProfileRoute object.
     */
    override val resolver get() = RegexResolver("/profile/activity") { ProfileRoute }
    override fun getProcessor(koin: Koin) = Processor()
  }

  class Processor :
    DeepLinkRouteProcessor<ProfileRoute> {
    override val routeClass = ProfileRoute::class

    override fun getAnalyticsTargetName(route: ProfileRoute) = "user"

    override suspend fun process(
      route: ProfileRoute,
    ): Either<Navigation, Throwable> = Success(MyProfileNavigation)
  }
}
