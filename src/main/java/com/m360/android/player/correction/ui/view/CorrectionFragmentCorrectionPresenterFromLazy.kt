/*
 * Turns a lazily built presenter view model into a presenter supplier. The first invoke forces the
 * Lazy, and later calls reuse its value.
 */
package com.m360.android.player.correction.ui.view

import com.m360.android.util.PresenterViewModel
import com.m360.mobile.player.correction.ui.CorrectionPresenter
import kotlin.Lazy

class CorrectionFragmentCorrectionPresenterFromLazy(
	private val thisRun: Lazy<PresenterViewModel<CorrectionPresenter>>
) : Function0<CorrectionPresenter> {
	private val delegate = { val thisRun = thisRun
		thisRun.value.presenter
	}
	override fun invoke(): CorrectionPresenter = delegate()
}
