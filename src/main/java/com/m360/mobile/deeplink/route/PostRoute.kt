/*
 * Turns a forum post deep link into post navigation: the resolver pulls the post id out of
 * /home/post/<id>, and the Processor, given a ForumRepository resolved from Koin, fetches the post
 * and maps it to ForumNavigation.Post.
 */
package com.m360.mobile.deeplink.route

import com.m360.mobile.deeplink.DeepLink
import com.m360.mobile.deeplink.DeepLinkRouteProcessor
import com.m360.mobile.deeplink.RegexResolver
import com.m360.mobile.forum.core.boundary.ForumRepository
import com.m360.mobile.forum.core.entity.Post
import com.m360.mobile.forum.navigation.ForumNavigation
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.navigation.Navigation
import com.m360.mobile.util.toId
import kotlin.reflect.KClass
import org.koin.core.Koin

data class PostRoute(val postId: Id<Post>) : DeepLink.Route {

    override val isAuthenticationNeeded: Boolean = true

    class Processor(
        private val forumRepository: ForumRepository,
    ) : DeepLinkRouteProcessor<PostRoute> {

        override val routeClass: KClass<PostRoute> = PostRoute::class

        override fun getAnalyticsTargetName(route: PostRoute) = "forum"

        override suspend fun process(route: PostRoute): Either<Navigation, Throwable> =
            forumRepository.getPost(postId = route.postId).map { post ->
                ForumNavigation.Post(postId = post.id.raw, isReplyMode = false)
            }
    }

    object Provider : DeepLink.Route.Provider {
        // pathSegments: "", "home", "post", <postId>, ...
        override val resolver: RegexResolver get() = RegexResolver(
            "/home/post/[a-fA-F0-9]{24}(/reply/[a-fA-F0-9]{24})?",
        ) { route -> PostRoute(postId = route.pathSegments[3].toId()) }

        override fun getProcessor(koin: Koin) = Processor(
            forumRepository = koin.get(),
        )
    }
}
