/*
 * Feeds the Dagger graph the cache registry held by Koin, by delegating to the module companion's
 * provider and rejecting a null result.
 */
package com.m360.android.di;

import com.m360.mobile.util.cache.CacheContainerRegistry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for the cache registry; the component wraps it in DoubleCheck.
 */
public final class ApplicationModule_Companion_ProvideCacheContainerRegistryFactory implements Factory<CacheContainerRegistry> {
  @Override
  public CacheContainerRegistry get() {
    return provideCacheContainerRegistry();
  }

  public static ApplicationModule_Companion_ProvideCacheContainerRegistryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CacheContainerRegistry provideCacheContainerRegistry() {
    // A null from the Koin lookup makes checkNotNullFromProvides throw a NullPointerException here
    // instead of injecting null.
    return Preconditions.checkNotNullFromProvides(ApplicationModule.Companion.provideCacheContainerRegistry());
  }

  private static final class InstanceHolder {
    /**
     * The holder class is initialized on the first call to create(), so this single instance is
     * built lazily and only once.
     */
    private static final ApplicationModule_Companion_ProvideCacheContainerRegistryFactory INSTANCE = new ApplicationModule_Companion_ProvideCacheContainerRegistryFactory();
  }
}
