/*
 * Maps the "/profile/workspace" path to a route that requires authentication. Although the path
 * sits under profile, the route opens the home screen on the MyWork tab. The processor takes no
 * dependencies, reports "workspace" for analytics and always returns Success.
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

data object WorkspaceRoute : DeepLink.Route {
  override val isAuthenticationNeeded = true

  object Provider : DeepLink.Route.Provider {
    /**
     * Being a getter, this creates a fresh resolver on each access, and every match returns the
     * single WorkspaceRoute object.
     */
    override val resolver get() = RegexResolver("/profile/workspace") { WorkspaceRoute }
    override fun getProcessor(koin: Koin) = Processor()
  }

  class Processor :
    DeepLinkRouteProcessor<WorkspaceRoute> {
    override val routeClass = WorkspaceRoute::class

    override fun getAnalyticsTargetName(route: WorkspaceRoute) = "workspace"

    override suspend fun process(
      route: WorkspaceRoute,
    ): Either<Navigation, Throwable> = Success(HomeNavigation(HomeTab.MyWork))
  }
}
