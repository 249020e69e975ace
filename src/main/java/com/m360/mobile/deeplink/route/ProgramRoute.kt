/*
 * Turns program or session deep links into a route that carries a program session id and an
 * optional module index. Before navigating, it checks that the session can be loaded. The Provider
 * exposes two regex resolvers and builds the processor with a ProgramRepository taken from Koin.
 * Processing asks the repository for the session. On success it opens the session on the Discover
 * tab. On failure it passes the repository's error back unchanged.
 */
package com.m360.mobile.deeplink.route

import com.m360.mobile.deeplink.DeepLink
import com.m360.mobile.deeplink.DeepLinkRouteProcessor
import com.m360.mobile.deeplink.RegexResolver
import com.m360.mobile.deeplink.RouteResolver
import com.m360.mobile.program.core.boundary.ProgramRepository
import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.program.navigation.ProgramNavigation
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.navigation.HomeTab
import com.m360.mobile.util.navigation.Navigation
import com.m360.mobile.util.toId
import kotlin.time.Duration
import org.koin.core.Koin

data class ProgramRoute(
  val programSessionId: Id<ProgramSession>,
  val moduleIndex: Int?,
) : DeepLink.Route {
  override val isAuthenticationNeeded = true

  object Provider : DeepLink.Route.Provider {
    /**
     * This route only offers the resolvers list, so reading resolver throws.
     */
    override val resolver: RouteResolver get() = throw UnsupportedOperationException()
    /**
     * With the indices used here, segment 2 holds the 24-hex-digit id. The second pattern also
     * reads segment 4 as the module, so "/session/<id>/module/3" gives moduleIndex 3.
     */
    override val resolvers get() = listOf(
      RegexResolver("/(program|session)/[a-fA-F0-9]{24}(/(home|forum|medias|stats))?") { url ->
        ProgramRoute(programSessionId = url.pathSegments[2].toId(), moduleIndex = null)
      },
      RegexResolver("/(program|session)/[a-fA-F0-9]{24}/module/[0-9]*") { url ->
        ProgramRoute(programSessionId = url.pathSegments[2].toId(), moduleIndex = url.pathSegments[4].toInt())
      },
    )

    override fun getProcessor(koin: Koin) = Processor(koin.get<ProgramRepository>())
  }

  class Processor(
    private val programRepository: ProgramRepository,
  ) : DeepLinkRouteProcessor<ProgramRoute> {
    override val routeClass = ProgramRoute::class

    override fun getAnalyticsTargetName(route: ProgramRoute) = "program"

    override suspend fun process(
      route: ProgramRoute,
    ): Either<Navigation, Throwable> =
      when (val result = programRepository.getProgramSession(route.programSessionId, Duration.ZERO)) {
        is Either.First -> Either.first(
          ProgramNavigation.Session(route.programSessionId.raw, HomeTab.Discover),
        )
        is Either.Second -> Either.second(result.value)
      }
  }
}
