/*
 * Resolves a PlayerReactionsBarDelegate from the Koin scope of the given component and passes the
 * optional qualifier and parameters through. Resolution runs on every invoke, so whether callers
 * share one instance depends on how the Koin definition is declared.
 */
package com.m360.android.player.correction.ui.view

import android.content.ComponentCallbacks
import com.m360.android.player.reactions.bar.ui.view.PlayerReactionsBarDelegate
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CorrectionFragmentPlayerReactionsBarDelegateInjection(private val thisInject: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?): Function0<PlayerReactionsBarDelegate> {
	private val delegate = { val thisInject = thisInject
		thisInject.getKoinScope().get<PlayerReactionsBarDelegate>(qualifier, parameters)
	}
	override fun invoke() = delegate()
}
