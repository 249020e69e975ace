/*
 * Returns the ReactionsBarPresenter inside a lazily obtained PresenterViewModel, so the first call
 * creates or fetches that ViewModel.
 */
package com.m360.android.player.courseelements.ui.media.view

import com.m360.android.util.PresenterViewModel
import com.m360.mobile.player.reactions.bar.ui.presenter.ReactionsBarPresenter

class MediaFragmentPresenterInViewModel9(
    private val lazy: Lazy<PresenterViewModel<ReactionsBarPresenter>>,
) : () -> ReactionsBarPresenter {
    override fun invoke(): ReactionsBarPresenter = lazy.value.presenter
}
