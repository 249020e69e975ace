/*
 * Gives Dagger a Factory that obtains SharedModeRepository from KoinToDaggerModule's
 * sharedModeRepository().
 */
package com.m360.android.di;

import com.m360.mobile.sharedmode.core.boundary.SharedModeRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for SharedModeRepository; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_SharedModeRepositoryFactory implements Factory<SharedModeRepository> {
  @Override
  public SharedModeRepository get() {
    // Routed through the static accessor, so one checked path serves both Dagger and direct calls.
    return sharedModeRepository();
  }

  public static KoinToDaggerModule_SharedModeRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SharedModeRepository sharedModeRepository() {
    // A null from the module is rejected here with a NullPointerException from Dagger's check.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.sharedModeRepository());
  }

  private static final class InstanceHolder {
    /**
     * Created on the first create() call through JVM class initialization, which runs once and is
     * thread safe.
     */
    private static final KoinToDaggerModule_SharedModeRepositoryFactory INSTANCE = new KoinToDaggerModule_SharedModeRepositoryFactory();
  }
}
