/*
 * Fetches or creates the correction presenter view model in the fragment's ViewModelStore. It is
 * keyed by the presenter class name, so repeated calls return the same instance. A
 * SavedStateRegistryOwner fragment gets the owner-aware factory and any other fragment gets the
 * stateless one. ViewModelProvider calls the factory, and with it createPresenter and
 * startPresenter, only when nothing is stored under that key.
 */
package com.m360.android.player.correction.ui.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.savedstate.SavedStateRegistryOwner
import com.m360.android.util.PresenterViewModel
import kotlinx.coroutines.CoroutineScope
import com.m360.mobile.player.correction.ui.CorrectionPresenter

class CorrectionFragmentCorrectionViewModel(private val thisPresenterViewModel: Fragment, private val createPresenter: Function1<CoroutineScope, CorrectionPresenter>, private val startPresenter: Function2<CorrectionPresenter, SavedStateHandle, Unit>): Function0<PresenterViewModel<CorrectionPresenter>> {
		override fun invoke() = thisPresenterViewModel.let { thisPresenterViewModel ->
		ViewModelProvider(
			thisPresenterViewModel,
			// Saved-state aware factory when the owner supports it
			(thisPresenterViewModel as? SavedStateRegistryOwner)?.let { owner ->
				PresenterViewModel.Factory(createPresenter, startPresenter, owner)
			} ?: PresenterViewModel.StatelessFactory(createPresenter, startPresenter)
		).get(CorrectionPresenter::class.java.name, PresenterViewModel::class.java) as PresenterViewModel<CorrectionPresenter>
	}
}
