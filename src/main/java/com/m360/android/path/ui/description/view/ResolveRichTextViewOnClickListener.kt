/*
 * Resolves a RichTextViewOnClickListener from the Koin scope of the given component when invoked,
 * and forwards the optional qualifier and the deferred parameter factory.
 */
package com.m360.android.path.ui.description.view

import android.content.ComponentCallbacks

import com.m360.android.richtext.RichTextViewOnClickListener

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
@PublishedApi
internal class ResolveRichTextViewOnClickListener(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<RichTextViewOnClickListener> {
    /**
     * The scope is fetched on every call rather than stored, and get throws if no definition
     * matches the type and qualifier.
     */
    override fun invoke() = callbacks.getKoinScope().get<RichTextViewOnClickListener>(qualifier, parameters)
}
