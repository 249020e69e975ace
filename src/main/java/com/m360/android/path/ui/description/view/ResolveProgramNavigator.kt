/*
 * Resolves a ProgramNavigator from the Koin scope bound to the given component each time it is
 * invoked, and forwards the optional qualifier and parameters.
 */
package com.m360.android.path.ui.description.view

import android.content.ComponentCallbacks

import com.m360.mobile.program.navigation.ProgramNavigator

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
@PublishedApi
internal class ResolveProgramNavigator(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<ProgramNavigator> {
    /**
     * The lookup is not cached, and get throws if no matching definition is registered.
     */
    override fun invoke() = callbacks.getKoinScope().get<ProgramNavigator>(qualifier, parameters)
}
