/*
 * Returns the presenter held by a lazily obtained view model; the view model is resolved on the
 * first invoke and reused by later calls.
 */
package com.m360.android.path.ui.description.view

import com.m360.android.util.PresenterViewModel
import com.m360.mobile.path.ui.description.presenter.PathDescriptionPresenter

internal class PresenterLookup(
    private val viewModel: Lazy<PresenterViewModel<PathDescriptionPresenter>>,
) : () -> PathDescriptionPresenter {
    override fun invoke(): PathDescriptionPresenter =
        viewModel.value.presenter
}
