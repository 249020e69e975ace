/*
 * Exposes the reactions bar presenter held by a lazily created view model. The first invoke
 * initialises the Lazy, and later calls return the presenter of that same view model.
 */
package com.m360.android.player.correction.ui.view

import com.m360.android.util.PresenterViewModel
import com.m360.mobile.player.reactions.bar.ui.presenter.ReactionsBarPresenter
import kotlin.Lazy

class CorrectionFragmentReactionsBarPresenterFromLazy(
	private val thisRun: Lazy<PresenterViewModel<ReactionsBarPresenter>>
) : Function0<ReactionsBarPresenter> {
	private val delegate = { val thisRun = thisRun
		thisRun.value.presenter
	}
	override fun invoke(): ReactionsBarPresenter = delegate()
}
