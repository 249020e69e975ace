/*
 * Registers the four activity lookups as Koin factories, so every injection re-reads the current
 * activity instead of keeping one instance.
 */
package com.m360.android.di

import org.koin.core.module.Module

internal fun Module.appModuleDefinitions() {
    factory(definition = AppModuleActivityDefinition)

    factory(definition = AppModuleFragmentActivityDefinition)

    factory(definition = AppModuleAppCompatActivityDefinition)

    factory(definition = AppModuleComponentActivityDefinition)
}
