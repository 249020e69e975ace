/*
 * Resolves ComponentActivity by fetching the optional Activity from the scope and casting it,
 * giving null when none exists or the cast fails.
 */
package com.m360.android.di

import android.app.Activity
import androidx.activity.ComponentActivity
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppModuleComponentActivityDefinition : Function2<Scope, ParametersHolder, ComponentActivity?> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): ComponentActivity? {
        return scope.getOrNull<Activity>() as? ComponentActivity
    }
}
