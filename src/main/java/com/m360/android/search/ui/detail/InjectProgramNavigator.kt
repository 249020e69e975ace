/*
 * Resolves a ProgramNavigator from the Koin scope of the given ComponentCallbacks each time it is
 * invoked, using the stored qualifier and parameters.
 */
package com.m360.android.search.ui.detail

import android.content.ComponentCallbacks

import com.m360.mobile.program.navigation.ProgramNavigator

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class InjectProgramNavigator(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> ProgramNavigator {
    override fun invoke(): ProgramNavigator {
        // There is no caching, so repeated calls go back to the scope; a missing definition makes
        // Koin throw.
        return callbacks.getKoinScope().get(ProgramNavigator::class, qualifier, parameters)
    }
}
