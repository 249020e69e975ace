package com.m360.android.di;

import com.m360.mobile.util.LocaleRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for LocaleRepository; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_LocalRepositoryFactory implements Factory<LocaleRepository> {
  @Override
  public LocaleRepository get() {
    return localRepository();
  }

  public static KoinToDaggerModule_LocalRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LocaleRepository localRepository() {
    // Rejects a null return from the module method so the binding is never injected as null.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.localRepository());
  }

  private static final class InstanceHolder {
    private static final KoinToDaggerModule_LocalRepositoryFactory INSTANCE = new KoinToDaggerModule_LocalRepositoryFactory();
  }
}
