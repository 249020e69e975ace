/*
 * Collects forum-highlights navigation events and passes each one, in emission order, to the
 * forum-highlights navigator.
 */
package com.m360.android.player.correction.ui.view

import com.m360.android.player.forumhighlights.navigation.ForumHighlightsNavigator
import com.m360.mobile.player.forumhighlights.navigation.ForumHighlightsNavigation
import kotlinx.coroutines.flow.FlowCollector

private class ForumHighlightsNavigationCollector(
    private val navigator: ForumHighlightsNavigator,
) : FlowCollector<ForumHighlightsNavigation> {
    override suspend fun emit(value: ForumHighlightsNavigation) {
        // Navigation runs in the collecting coroutine, so a later event waits until this call
        // returns.
        navigator.navigate(value)
    }
}
