/*
 * Passes each ForumHighlightsNavigation from a collected flow straight to the forum highlights
 * navigator, one at a time, inside the collecting coroutine.
 */
package com.m360.android.player.courseelements.ui.sheet.view

import com.m360.android.player.forumhighlights.navigation.ForumHighlightsNavigator
import com.m360.mobile.player.forumhighlights.navigation.ForumHighlightsNavigation
import kotlinx.coroutines.flow.FlowCollector

internal class ForumHighlightsNavigationCollector(
    private val navigator: ForumHighlightsNavigator,
) : FlowCollector<ForumHighlightsNavigation> {

    override suspend fun emit(value: ForumHighlightsNavigation) {
        navigator.navigate(value)
    }
}
