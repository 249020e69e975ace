/*
 * Resolves like links to a route holding the like id, then into a navigation to the forum post
 * that the like belongs to. The processor, built from Koin with the reactions and forum
 * repositories, fetches the reaction, then the post it targets, and returns the first failure
 * instead of a navigation.
 */
package com.m360.mobile.deeplink.route

import com.m360.mobile.deeplink.DeepLink
import com.m360.mobile.deeplink.DeepLinkRouteProcessor
import com.m360.mobile.deeplink.RegexResolver
import com.m360.mobile.forum.core.boundary.ForumRepository
import com.m360.mobile.forum.navigation.ForumNavigation
import com.m360.mobile.reactions.core.boundary.ReactionsRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.toId
import com.m360.mobile.util.navigation.Navigation
import org.koin.core.Koin

data class LikeRoute(
    val likeId: String,
) : DeepLink.Route {

    override val isAuthenticationNeeded = true

    object Provider : DeepLink.Route.Provider {
        override val resolver: RegexResolver
            get() = RegexResolver(
                pattern = "/home/like/[a-fA-F0-9]{24}",
                resolve = { LikeRoute(likeId = it.pathSegments[3]) },
            )

        override fun getProcessor(koin: Koin): Processor {
            return Processor(
                reactionsRepository = koin.get<ReactionsRepository>(),
                forumRepository = koin.get<ForumRepository>(),
            )
        }
    }

    class Processor(
        private val reactionsRepository: ReactionsRepository,
        private val forumRepository: ForumRepository,
    ) : DeepLinkRouteProcessor<LikeRoute> {

        override val routeClass = LikeRoute::class

        override fun getAnalyticsTargetName(route: LikeRoute) = "forum"

        override suspend fun process(route: LikeRoute): Either<Navigation, Throwable> {
            return reactionsRepository.getReaction(route.likeId)
                .flatMapFirst { reaction -> forumRepository.getPost(reaction.targetId!!.toId()) }
                .mapFirst { post -> ForumNavigation.Post(postId = post.id.raw, isReplyMode = false) }
        }
    }
}
