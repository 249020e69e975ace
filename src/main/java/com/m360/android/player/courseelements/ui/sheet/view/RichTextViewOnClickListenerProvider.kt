/*
 * Fetches a RichTextViewOnClickListener from the Koin scope of the given component each time it is
 * invoked, using the optional qualifier and parameter supplier. A caller that invokes it
 * repeatedly gets whatever Koin's definition returns each time.
 */
package com.m360.android.player.courseelements.ui.sheet.view

import android.content.ComponentCallbacks
import com.m360.android.richtext.RichTextViewOnClickListener
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class RichTextViewOnClickListenerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier? = null,
    private val function: (() -> ParametersHolder)?
) : () -> RichTextViewOnClickListener {

    override fun invoke(): RichTextViewOnClickListener {
        return callbacks.getKoinScope().get(qualifier, function)
    }
}
