/*
 * Provides the ExternalLinkNavigator binding by wrapping the scope's Activity in a
 * ContextExternalLinkNavigator, so link navigation starts from that Activity.
 */
package com.m360.android.di

import android.app.Activity

import com.m360.android.externallink.navigation.ContextExternalLinkNavigator
import com.m360.mobile.externallink.navigation.ExternalLinkNavigator

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ExternalLinkNavigatorFactory : Function2<Scope, ParametersHolder, ExternalLinkNavigator> {
    /**
     * Callers see only the interface type, and injection parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ExternalLinkNavigator =
        ContextExternalLinkNavigator(scope.get<Activity>())
}
