/*
 * Resolves challenge deep links carrying a 24-character hex id, confirms through the challenge
 * repository that the challenge can be loaded, and only then produces a navigation to it.
 */
package com.m360.mobile.deeplink.route

import com.m360.mobile.challenge.core.repository.ChallengeRepository
import com.m360.mobile.challenge.navigation.ChallengeNavigation
import com.m360.mobile.deeplink.DeepLink
import com.m360.mobile.deeplink.DeepLinkRouteProcessor
import com.m360.mobile.deeplink.RegexResolver
import com.m360.mobile.util.Either
import com.m360.mobile.util.toId
import com.m360.mobile.util.navigation.Navigation
import org.koin.core.Koin

/**
 * Shared by the resolver pattern, and so is the first real path segment a challenge link must
 * have.
 */
private const val CHALLENGE_KEY = "challenges"

/**
 * Keeps the id as the raw string taken from the path. It is converted only when the repository is
 * queried.
 */
data class ChallengeRoute(val challengeId: String) : DeepLink.Route {
    override val isAuthenticationNeeded = true

    object Provider : DeepLink.Route.Provider {
        // pathSegments starts with an empty segment for the leading slash, so the id is at index 2
        override val resolver
            get() = RegexResolver(
                "/$CHALLENGE_KEY/[a-fA-F0-9]{24}"
            ) { ChallengeRoute(it.pathSegments[2]) }

        /**
         * Pulls the ChallengeRepository out of the Koin container, so one must be registered
         * before the processor is requested.
         */
        override fun getProcessor(koin: Koin) = Processor(koin.get())
    }

    class Processor(private val challengeRepository: ChallengeRepository) : DeepLinkRouteProcessor<ChallengeRoute> {
        override val routeClass = ChallengeRoute::class

        override fun getAnalyticsTargetName(route: ChallengeRoute) = "challenge"

        /**
         * The repository call serves as an existence check. Its loaded value is discarded and the
         * original id string is forwarded. A failed lookup passes its Throwable through map
         * unchanged, so no navigation is produced.
         */
        override suspend fun process(route: ChallengeRoute): Either<Navigation, Throwable> {
            return challengeRepository.getChallenge(route.challengeId.toId()).map {
                ChallengeNavigation.Challenge(route.challengeId)
            }
        }
    }
}
