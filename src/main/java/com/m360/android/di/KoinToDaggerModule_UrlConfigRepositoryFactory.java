/*
 * Exposes KoinToDaggerModule's urlConfigRepository() to Dagger as a Factory of UrlConfigProvider.
 */
package com.m360.android.di;

import com.m360.mobile.util.network.UrlConfigProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for UrlConfigProvider; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_UrlConfigRepositoryFactory implements Factory<UrlConfigProvider> {
  @Override
  public UrlConfigProvider get() {
    // Forwards to the static accessor, so Dagger's get() and direct callers share the same null
    // check.
    return urlConfigRepository();
  }

  public static KoinToDaggerModule_UrlConfigRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UrlConfigProvider urlConfigRepository() {
    // Dagger's check throws a NullPointerException when the module returns null, so no null
    // provider is ever handed out.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.urlConfigRepository());
  }

  private static final class InstanceHolder {
    /**
     * Built only when create() first loads this holder class; the JVM runs that initializer a
     * single time.
     */
    private static final KoinToDaggerModule_UrlConfigRepositoryFactory INSTANCE = new KoinToDaggerModule_UrlConfigRepositoryFactory();
  }
}
