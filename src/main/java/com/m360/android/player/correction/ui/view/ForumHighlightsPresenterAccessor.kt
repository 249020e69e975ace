/*
 * Exposes the forum highlights presenter as a nullable function value, read from the lazily
 * created view model, which is built on the first call.
 */
package com.m360.android.player.correction.ui.view

import com.m360.android.util.PresenterViewModel
import com.m360.mobile.player.forumhighlights.ui.ForumHighlightsPresenter

import kotlin.Lazy

internal class ForumHighlightsPresenterAccessor(
    private val lazy: Lazy<PresenterViewModel<ForumHighlightsPresenter>>,
) : () -> ForumHighlightsPresenter? {

    override fun invoke(): ForumHighlightsPresenter? {
        return lazy.value.presenter
    }
}
