/*
 * Turns group deep links into a route holding the group id, then into a navigation to that group.
 * The provider's regex resolver builds the route, getProcessor takes the group repository from
 * Koin, and the processor fetches the group first, so a fetch failure is returned in place of a
 * navigation.
 */
package com.m360.mobile.deeplink.route

import com.m360.mobile.deeplink.DeepLink
import com.m360.mobile.deeplink.DeepLinkRouteProcessor
import com.m360.mobile.deeplink.RegexResolver
import com.m360.mobile.group.core.boundary.GroupRepository
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.group.navigation.GroupNavigation
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.navigation.Navigation
import com.m360.mobile.util.toId
import org.koin.core.Koin
import kotlin.time.Duration

data class GroupRoute(
    val groupId: Id<Group>,
) : DeepLink.Route {

    override val isAuthenticationNeeded = true

    object Provider : DeepLink.Route.Provider {
        override val resolver: RegexResolver
            get() = RegexResolver(
                pattern = "/group/[a-fA-F0-9]{24}(/(about|forum))?",
                resolve = { GroupRoute(groupId = it.pathSegments[2].toId()) },
            )

        override fun getProcessor(koin: Koin): Processor {
            return Processor(
                groupRepository = koin.get<GroupRepository>(),
            )
        }
    }

    class Processor(
        private val groupRepository: GroupRepository,
    ) : DeepLinkRouteProcessor<GroupRoute> {

        override val routeClass = GroupRoute::class

        override fun getAnalyticsTargetName(route: GroupRoute) = "group"

        override suspend fun process(route: GroupRoute): Either<Navigation, Throwable> {
            return groupRepository.getGroup(route.groupId, Duration.ZERO)
                .mapFirst { group ->
                    GroupNavigation(groupId = route.groupId.raw)
                }
        }
    }

}
