/*
 * Fetches or creates the reactions bar presenter view model in the fragment's ViewModelStore. It
 * is keyed by the presenter class name, so repeated calls return one instance. A
 * SavedStateRegistryOwner fragment gets the owner-aware factory and any other fragment gets the
 * stateless one. ViewModelProvider calls the chosen factory, and so createPresenter and
 * startPresenter, only when the store holds nothing under that key.
 */
package com.m360.android.player.correction.ui.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.savedstate.SavedStateRegistryOwner
import com.m360.android.util.PresenterViewModel
import kotlinx.coroutines.CoroutineScope
import com.m360.mobile.player.reactions.bar.ui.presenter.ReactionsBarPresenter

class CorrectionFragmentReactionsBarViewModel(
	private val thisPresenterViewModel: Fragment,
	private val createPresenter: Function1<CoroutineScope, ReactionsBarPresenter>,
	private val startPresenter: Function2<ReactionsBarPresenter, SavedStateHandle, Unit>
) : Function0<PresenterViewModel<ReactionsBarPresenter>> {
	override fun invoke() =
		thisPresenterViewModel.let { thisPresenterViewModel ->
			ViewModelProvider(
				thisPresenterViewModel,
				// Saved-state aware factory when the owner supports it
				(thisPresenterViewModel as? SavedStateRegistryOwner)?.let {
					// The owner is passed in so the factory can tie the view model to this
					// fragment's saved state registry.
					PresenterViewModel.Factory(createPresenter, startPresenter, it)
				} ?: PresenterViewModel.StatelessFactory(createPresenter, startPresenter)
			).get(
				ReactionsBarPresenter::class.java.name, PresenterViewModel::class.java
			) as PresenterViewModel<ReactionsBarPresenter>
		}
}
