/*
 * Builds the Koin module for shared mode by first registering three definitions supplied by the
 * caller, then registering the API, the cached repository and three interactors as factories whose
 * constructor arguments Koin resolves from the graph.
 */
package com.m360.mobile.sharedmode.di

import com.m360.mobile.offline.core.boundary.ProgramOfflineRepository
import com.m360.mobile.sharedmode.core.boundary.SharedModeRepository
import com.m360.mobile.sharedmode.core.boundary.SyncSharedModeContentJobServiceScheduler
import com.m360.mobile.sharedmode.core.interactor.GetSharedModeStatusInteractor
import com.m360.mobile.sharedmode.core.interactor.SetSharedModeEnabledInteractor
import com.m360.mobile.sharedmode.core.interactor.SyncSharedModeContentInteractor
import com.m360.mobile.sharedmode.data.CachedSharedModeRepository
import com.m360.mobile.sharedmode.data.api.SharedModeApi
import com.m360.mobile.sharedmode.util.DownloadCenter
import com.m360.mobile.util.di.DependencyDefinition
import com.m360.mobile.util.di.Factory
import com.m360.mobile.util.di.Single
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The caller chooses whether each platform dependency is a factory or a singleton by the
 * DependencyDefinition subtype it passes in.
 */
fun sharedModeCommonModule(
    downloadCenter: DependencyDefinition<DownloadCenter>,
    programOfflineRepository: DependencyDefinition<ProgramOfflineRepository>,
    syncSharedModeContentJobServiceScheduler: DependencyDefinition<SyncSharedModeContentJobServiceScheduler>,
): Module = module {
    declare(programOfflineRepository)
    declare(downloadCenter)
    declare(syncSharedModeContentJobServiceScheduler)

    factoryOf(::SharedModeApi)
    // bind lets a request for SharedModeRepository resolve to a new CachedSharedModeRepository
    // each time.
    factoryOf(::CachedSharedModeRepository).bind<SharedModeRepository>()

    // Factories give every injection a fresh interactor instance.
    factoryOf(::GetSharedModeStatusInteractor)
    factoryOf(::SetSharedModeEnabledInteractor)
    factoryOf(::SyncSharedModeContentInteractor)
}

// Registers a platform-provided definition as a factory or a singleton depending on its kind.
private inline fun <reified T> Module.declare(definition: DependencyDefinition<T>) {
    // Only Single carries createdAtStart, which asks Koin to build the instance eagerly when the
    // module starts; reified T keys each registration by type.
    when (definition) {
        is Factory -> factory(definition.qualifier, definition.definition)
        is Single -> single(definition.qualifier, definition.createdAtStart, definition.definition)
    }
}
