/*
 * Resolves AppCompatActivity by fetching the optional Activity from the scope and casting it,
 * yielding null when none is available or it is another activity type.
 */
package com.m360.android.di

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppModuleAppCompatActivityDefinition : Function2<Scope, ParametersHolder, AppCompatActivity?> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): AppCompatActivity? {
        return scope.getOrNull<Activity>() as? AppCompatActivity
    }
}
