/*
 * Supplies a presenter initializer that reads nothing from the saved state and leaves the
 * presenter as it is.
 */
package com.m360.android.catalog.ui.discover

import androidx.lifecycle.SavedStateHandle
import com.m360.mobile.catalog.ui.presenter.DiscoverPresenter

internal object PresenterInitializer : (DiscoverPresenter, SavedStateHandle) -> Unit {
    override fun invoke(presenter: DiscoverPresenter, extras: SavedStateHandle) = Unit
}
