/*
 * Builds a Koin module for the shared-mode Android components: two job schedulers built from the
 * Context, an interactor that cleans offline content, and an AndroidDownloadCenter binding. That
 * binding casts whatever DownloadCenter is registered, so resolving the interactor throws if that
 * registration is missing or is not an AndroidDownloadCenter.
 */
package com.m360.android.sharedmode.di

import android.content.Context
import com.m360.android.core.program.core.boundary.ProgramRepository
import com.m360.android.offline.download.AndroidDownloadCenter
import com.m360.android.offline.sync.core.interactor.util.DeleteOfflineCourse
import com.m360.android.sharedmode.core.interactor.CleanOfflineContentInteractor
import com.m360.android.sharedmode.service.CleanStorageJobService
import com.m360.android.sharedmode.service.SyncSharedModeContentJobService
import com.m360.mobile.offline.core.boundary.OfflineContentRepository
import com.m360.mobile.sharedmode.core.boundary.SharedModeRepository
import com.m360.mobile.sharedmode.util.DownloadCenter
import org.koin.dsl.module

fun sharedModeAndroidModule() = module {

    // Each single yields one shared scheduler per Koin container, created on first request, and
    // needs a Context binding.
    single { SyncSharedModeContentJobService.Scheduler(get<Context>()) }
    single { CleanStorageJobService.Scheduler(get<Context>()) }

    // A factory builds a new interactor on every injection, so callers never share an instance.
    factory {
        CleanOfflineContentInteractor(
            get<ProgramRepository>(),
            get<OfflineContentRepository>(),
            get<SharedModeRepository>(),
            get<AndroidDownloadCenter>(),
            get<DeleteOfflineCourse>(),
        )
    }

    // Exposes the registered DownloadCenter under its Android implementation type
    single { get<DownloadCenter>() as AndroidDownloadCenter }
}
