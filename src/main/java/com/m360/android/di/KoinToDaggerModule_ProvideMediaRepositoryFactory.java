/*
 * Turns KoinToDaggerModule's provideMediaRepository() into a Dagger Factory, so Dagger can hand
 * out a MediaRepository.
 */
package com.m360.android.di;

import com.m360.mobile.media.core.boundary.MediaRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for MediaRepository; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_ProvideMediaRepositoryFactory implements Factory<MediaRepository> {
  @Override
  public MediaRepository get() {
    // Delegates to the static accessor, so there is only one place where the value is fetched and
    // checked.
    return provideMediaRepository();
  }

  public static KoinToDaggerModule_ProvideMediaRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MediaRepository provideMediaRepository() {
    // A null from the module ends the request with a NullPointerException from Dagger's check.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.provideMediaRepository());
  }

  private static final class InstanceHolder {
    /**
     * Initialized on the first call to create(), once per class loader, with thread safety coming
     * from class initialization.
     */
    private static final KoinToDaggerModule_ProvideMediaRepositoryFactory INSTANCE = new KoinToDaggerModule_ProvideMediaRepositoryFactory();
  }
}
