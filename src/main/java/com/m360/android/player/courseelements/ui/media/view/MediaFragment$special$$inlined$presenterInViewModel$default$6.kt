/*
 * Returns the ForumHighlightsPresenter held by a lazily obtained PresenterViewModel, which the
 * first call creates or fetches.
 */
package com.m360.android.player.courseelements.ui.media.view

import com.m360.android.util.PresenterViewModel
import com.m360.mobile.player.forumhighlights.ui.ForumHighlightsPresenter

class MediaFragmentPresenterInViewModel6(
    private val lazy: Lazy<PresenterViewModel<ForumHighlightsPresenter>>,
) : () -> ForumHighlightsPresenter {
    override fun invoke(): ForumHighlightsPresenter = lazy.value.presenter
}
