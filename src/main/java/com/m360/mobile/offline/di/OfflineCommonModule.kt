/*
 * Registers the shared offline bindings in a Koin module. The database-backed content repository,
 * the upload API and the attempt upload interactor are factories. The sync scheduler comes from
 * the platform's own definition.
 */
package com.m360.mobile.offline.di

import com.m360.mobile.offline.core.boundary.OfflineContentRepository
import com.m360.mobile.offline.core.interactor.UploadAttemptsInteractor
import com.m360.mobile.offline.data.DatabaseOfflineContentRepository
import com.m360.mobile.offline.data.api.OfflineApi
import com.m360.mobile.offline.sync.service.SyncOfflineAttemptsJobServiceScheduler
import com.m360.mobile.util.di.DependencyDefinition
import com.m360.mobile.util.di.Factory
import com.m360.mobile.util.di.Single
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Shared offline module. The platform supplies the scheduler of the background upload of the
 * offline attempts (read by the settings, the debug screen and the offline player).
 */
fun offlineCommonModule(
    syncOfflineAttemptsJobServiceScheduler: DependencyDefinition<SyncOfflineAttemptsJobServiceScheduler>,
): Module = module {
    // Bound to the interface, with a new instance built on each resolution.
    factory<OfflineContentRepository> { DatabaseOfflineContentRepository(get()) }
    factory { OfflineApi(get()) }
    // Its six arguments are resolved by type, so each must be bound in some loaded module or
    // resolving the interactor fails.
    factory { UploadAttemptsInteractor(get(), get(), get(), get(), get(), get()) }
    // The platform's definition picks the scope: Factory builds a new scheduler on each request,
    // while Single shares one and honours createdAtStart.
    when (syncOfflineAttemptsJobServiceScheduler) {
        is Factory -> factory(
            syncOfflineAttemptsJobServiceScheduler.qualifier,
            syncOfflineAttemptsJobServiceScheduler.definition,
        )
        is Single -> single(
            syncOfflineAttemptsJobServiceScheduler.qualifier,
            syncOfflineAttemptsJobServiceScheduler.createdAtStart,
            syncOfflineAttemptsJobServiceScheduler.definition,
        )
    }
}
