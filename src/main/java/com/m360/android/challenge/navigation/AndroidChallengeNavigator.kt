/*
 * Turns platform-independent ChallengeNavigation requests into Android activity launches. The
 * public navigate dispatches on the request type to a private overload. A single challenge opens
 * the challenge player, passed along with a home intent taken from Koin. A challenge list opens
 * the list screen with its title and ids.
 */
package com.m360.android.challenge.navigation

import android.app.Activity
import android.content.Intent
import com.m360.android.challenge.ui.list.ChallengeListActivity
import com.m360.android.challenge.ui.player.ChallengePlayerActivity
import com.m360.android.util.extensions.startActivity
import com.m360.mobile.challenge.navigation.ChallengeNavigation
import com.m360.mobile.challenge.navigation.ChallengeNavigator
import com.m360.mobile.util.navigation.HomeTab
import com.m360.mobile.util.navigation.homeIntentQualifier
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent

class AndroidChallengeNavigator(
    private val context: Activity,
) : ChallengeNavigator {

    override fun navigate(challengeNavigation: ChallengeNavigation) {
        // Smart casts select the private overloads here; if one were removed, this call would
        // resolve to this same method and recurse forever.
        when (challengeNavigation) {
            is ChallengeNavigation.Challenge -> navigate(challengeNavigation)
            is ChallengeNavigation.ChallengeList -> navigate(challengeNavigation)
        }
    }

    private fun navigate(challengeNavigation: ChallengeNavigation.Challenge) {
        val challengeIntent = ChallengePlayerActivity.createIntent(
            context = context,
            challengeId = challengeNavigation.id,
        )
        // Resolved from the global Koin container by qualifier, with HomeTab.Challenge as
        // parameter; Koin throws if no matching definition exists.
        val homeIntent: Intent = KoinJavaComponent.getKoin().get(
            qualifier = homeIntentQualifier,
            parameters = { parametersOf(HomeTab.Challenge) },
        )
        context.startActivity(challengeIntent, homeIntent)
    }

    private fun navigate(challengeListNavigation: ChallengeNavigation.ChallengeList) {
        context.startActivity(
            ChallengeListActivity.createIntent(
                context = context,
                title = challengeListNavigation.title,
                challengeIds = challengeListNavigation.challengeIds,
            ),
        )
    }
}
