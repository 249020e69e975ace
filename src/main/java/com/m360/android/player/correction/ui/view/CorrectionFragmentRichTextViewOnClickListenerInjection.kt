/*
 * Resolves a RichTextViewOnClickListener from the Koin scope tied to the given component and
 * forwards the optional qualifier and parameters. Each invoke does a fresh lookup through the
 * stored lambda and does not cache the result.
 */
package com.m360.android.player.correction.ui.view

import android.content.ComponentCallbacks
import com.m360.android.richtext.RichTextViewOnClickListener
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CorrectionFragmentRichTextViewOnClickListenerInjection(private val thisInject: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?): Function0<RichTextViewOnClickListener> {
	private val delegate = { val thisInject = thisInject
		thisInject.getKoinScope().get<RichTextViewOnClickListener>(qualifier, parameters)
	}
	override fun invoke() = delegate()
}
