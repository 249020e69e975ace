/*
 * Supplies Koin with the list returned by provideDeepLinkDomains, passing it the scope's Android
 * context; the parameters are ignored.
 */
package com.m360.android.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AcceptedDomainsProvider : Function2<Scope, ParametersHolder, List<String>> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): List<String> =
        provideDeepLinkDomains(context = scope.androidContext())
}
