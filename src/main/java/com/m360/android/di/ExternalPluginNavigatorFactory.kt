/*
 * Provides the ExternalPluginNavigator binding by wrapping the scope's Activity in a
 * ContextExternalPluginNavigator, so plugin navigation starts from that Activity.
 */
package com.m360.android.di

import android.app.Activity

import com.m360.android.flowcontroller.ContextExternalPluginNavigator
import com.m360.mobile.externalplugin.navigation.ExternalPluginNavigator

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ExternalPluginNavigatorFactory : Function2<Scope, ParametersHolder, ExternalPluginNavigator> {
    /**
     * Callers see only the interface type, and injection parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ExternalPluginNavigator =
        ContextExternalPluginNavigator(scope.get<Activity>())
}
