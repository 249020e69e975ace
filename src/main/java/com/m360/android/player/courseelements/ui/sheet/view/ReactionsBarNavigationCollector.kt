/*
 * Hands each emitted ReactionsBarNavigation to the reactions bar delegate's handleNavigation, so
 * the delegate, not the fragment, acts on reactions navigation.
 */
package com.m360.android.player.courseelements.ui.sheet.view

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
