/*
 * Hands every reactions bar navigation value collected from a flow to the player reactions bar
 * delegate, which performs the navigation through its handleNavigation method.
 */
package com.m360.android.player.courseelements.ui.media.view

import com.m360.android.player.reactions.bar.ui.view.PlayerReactionsBarDelegate
import com.m360.mobile.player.reactions.bar.navigation.ReactionsBarNavigation
import kotlinx.coroutines.flow.FlowCollector

internal class ReactionsBarNavigationCollector(
    private val delegate: PlayerReactionsBarDelegate,
) : FlowCollector<ReactionsBarNavigation> {

    override suspend fun emit(value: ReactionsBarNavigation) {
        delegate.handleNavigation(value)
    }
}
