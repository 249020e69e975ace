/*
 * Registers the landing feature's Android bindings on a Koin module, delegating each definition to
 * its provider object.
 */
package com.m360.android.di

import com.m360.android.navigation.landing.view.UiTestsConfigurator
import com.m360.mobile.acceptedDomainsQualifier
import org.koin.core.module.Module

internal object LandingAndroidModuleDefinition : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        // Declared as a single keyed by acceptedDomainsQualifier, so the domain list is computed
        // once and then shared.
        module.single<List<String>>(qualifier = acceptedDomainsQualifier) { AcceptedDomainsProvider(this, it) }
        // Declared as a factory, so each request builds a new configurator from the current
        // Activity's intent.
        module.factory<UiTestsConfigurator> { UiTestsConfiguratorProvider(this, it) }
    }
}
