/*
 * Builds a Koin module that holds the three config sources and the repository. Each one is
 * declared as a factory or a singleton, according to the DependencyDefinition the caller passes
 * in. This lets callers choose both the implementations and their lifetimes.
 */
package com.m360.mobile.config.di

import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.config.data.DebugConfigSource
import com.m360.mobile.config.data.HardcodedConfigSource
import com.m360.mobile.config.data.RemoteConfigSource
import com.m360.mobile.util.di.DependencyDefinition
import com.m360.mobile.util.di.Factory
import com.m360.mobile.util.di.Single
import org.koin.core.module.Module
import org.koin.dsl.module

fun configCommonModule(
    debugConfigSource: DependencyDefinition<DebugConfigSource>,
    remoteConfigSource: DependencyDefinition<RemoteConfigSource>,
    hardcodedConfigSource: DependencyDefinition<HardcodedConfigSource>,
    configRepository: DependencyDefinition<ConfigRepository>,
) = module {
    // Koin resolves dependencies when an instance is requested, so this order does not need to
    // match the dependency order.
    register(debugConfigSource)
    register(remoteConfigSource)
    register(hardcodedConfigSource)
    register(configRepository)
}

// Declares the definition in the module as a factory or a singleton.
private inline fun <reified T> Module.register(definition: DependencyDefinition<T>) {
    // Factory passes only the qualifier, while Single also passes createdAtStart so that the
    // instance can be created eagerly.
    when (definition) {
        is Factory -> factory(definition.qualifier, definition.definition)
        is Single -> single(definition.qualifier, definition.createdAtStart, definition.definition)
    }
}
