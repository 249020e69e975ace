/*
 * Resolves a CommonCourseElementNavigator from the Koin scope of the given ComponentCallbacks on
 * every invoke, forwarding the stored qualifier and parameters as they are.
 */
package com.m360.android.search.ui.detail

import android.content.ComponentCallbacks

import com.m360.mobile.player.navigation.CommonCourseElementNavigator

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class InjectCommonCourseElementNavigator(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> CommonCourseElementNavigator {
    override fun invoke(): CommonCourseElementNavigator {
        // Nothing is cached, so each call queries the scope again; Koin throws if no matching
        // definition exists.
        return callbacks.getKoinScope().get(CommonCourseElementNavigator::class, qualifier, parameters)
    }
}
