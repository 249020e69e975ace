/*
 * Returns the MediaPresenter from a lazily obtained PresenterViewModel, so the first call creates
 * or fetches that ViewModel.
 */
package com.m360.android.player.courseelements.ui.media.view

import com.m360.android.util.PresenterViewModel
import com.m360.mobile.player.courseelements.ui.media.presenter.MediaPresenter

class MediaFragmentPresenterInViewModel3(
    private val lazy: Lazy<PresenterViewModel<MediaPresenter>>,
) : () -> MediaPresenter {
    override fun invoke(): MediaPresenter = lazy.value.presenter
}
