/*
 * Resolves a LocationNavigator from the Koin scope of the given component each time it is invoked,
 * and forwards the optional qualifier and parameter factory.
 */
package com.m360.android.path.ui.description.view

import android.content.ComponentCallbacks

import com.m360.mobile.classroom.navigation.LocationNavigator

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
@PublishedApi
internal class ResolveLocationNavigator(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<LocationNavigator> {
    /**
     * The scope is looked up on every call, and get throws if the definition is missing.
     */
    override fun invoke() = callbacks.getKoinScope().get<LocationNavigator>(qualifier, parameters)
}
