/*
 * Koin definition lambda that creates a new AndroidSettings on each call, wrapping the Context
 * resolved from the calling scope.
 */
package com.m360.android.di

import android.content.Context
import com.m360.mobile.util.settings.Settings
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UtilModuleSettingsFactory : (Scope, ParametersHolder) -> Settings {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        AndroidSettings(scope.get<Context>())
}
