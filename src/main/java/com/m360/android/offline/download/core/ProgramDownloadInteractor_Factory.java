/*
 * Creates ProgramDownloadInteractor instances from four providers. get() passes one value from
 * each provider to newInstance in constructor order, so every call yields a new interactor. create
 * and the constructor only store the providers.
 */
package com.m360.android.offline.download.core;

import com.m360.android.offline.download.AndroidDownloadCenter;
import com.m360.mobile.analytics.core.boundary.AnalyticsManager;
import com.m360.mobile.sharedmode.core.boundary.SharedModeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a ProgramDownloadInteractor from its providers; every provider is asked for a value on each get().
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProgramDownloadInteractor_Factory implements Factory<ProgramDownloadInteractor> {
  // The providers are held unresolved until get(), so no dependency is created while this object
  // is assembled.
  private final Provider<AndroidDownloadCenter> downloadCenterProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<SharedModeRepository> sharedModeRepositoryProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public ProgramDownloadInteractor_Factory(Provider<AndroidDownloadCenter> downloadCenterProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<SharedModeRepository> sharedModeRepositoryProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.downloadCenterProvider = downloadCenterProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.sharedModeRepositoryProvider = sharedModeRepositoryProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public ProgramDownloadInteractor get() {
    // The argument order must match the interactor's constructor: download center, analytics,
    // shared mode, then scope. A provider that throws aborts the build.
    return newInstance(downloadCenterProvider.get(), analyticsManagerProvider.get(), sharedModeRepositoryProvider.get(), scopeProvider.get());
  }

  // Static entry point that does the same as the constructor.
  public static ProgramDownloadInteractor_Factory create(Provider<AndroidDownloadCenter> downloadCenterProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<SharedModeRepository> sharedModeRepositoryProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new ProgramDownloadInteractor_Factory(downloadCenterProvider, analyticsManagerProvider, sharedModeRepositoryProvider, scopeProvider);
  }

  // Builds an interactor directly from values the caller already has, without using the providers.
  public static ProgramDownloadInteractor newInstance(AndroidDownloadCenter downloadCenter,
      AnalyticsManager analyticsManager,
      SharedModeRepository sharedModeRepository,
      CoroutineScope scope) {
    return new ProgramDownloadInteractor(downloadCenter, analyticsManager, sharedModeRepository, scope);
  }
}
