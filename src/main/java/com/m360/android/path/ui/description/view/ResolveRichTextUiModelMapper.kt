/*
 * Resolves a RichTextUiModelMapper from the component's Koin scope on each invocation, and passes
 * along the optional qualifier and parameter factory.
 */
package com.m360.android.path.ui.description.view

import android.content.ComponentCallbacks

import com.m360.mobile.richtext.RichTextUiModelMapper

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
@PublishedApi
internal class ResolveRichTextUiModelMapper(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<RichTextUiModelMapper> {
    /**
     * Each call goes back to Koin, so whether instances are shared depends on the definition, and
     * a missing one throws.
     */
    override fun invoke() = callbacks.getKoinScope().get<RichTextUiModelMapper>(qualifier, parameters)
}
