/*
 * Resolves FragmentActivity by fetching the optional Activity from the scope and casting it,
 * returning null when no activity exists or the type differs.
 */
package com.m360.android.di

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppModuleFragmentActivityDefinition : Function2<Scope, ParametersHolder, FragmentActivity?> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): FragmentActivity? {
        return scope.getOrNull<Activity>() as? FragmentActivity
    }
}
