/*
 * Forwards each reactions-bar navigation event, in emission order, to the player reactions-bar
 * delegate's handleNavigation.
 */
package com.m360.android.player.correction.ui.view

import com.m360.android.player.reactions.bar.ui.view.PlayerReactionsBarDelegate
import com.m360.mobile.player.reactions.bar.navigation.ReactionsBarNavigation
import kotlinx.coroutines.flow.FlowCollector

private class ReactionsBarNavigationCollector(private val delegate: PlayerReactionsBarDelegate) : FlowCollector<ReactionsBarNavigation> {
    override suspend fun emit(value: ReactionsBarNavigation) {
        // Handling runs in the collecting coroutine, so a later event waits for this call.
        delegate.handleNavigation(value)
    }
}
