/*
 * Resolves Activity by returning whatever ActivityProviderCallback.activity holds at call time, so
 * the result may be null and can differ between resolutions.
 */
package com.m360.android.di

import android.app.Activity
import com.m360.android.util.ActivityProviderCallback
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppModuleActivityDefinition : Function2<Scope, ParametersHolder, Activity?> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): Activity? {
        return ActivityProviderCallback.activity
    }
}
