/*
 * Lets Dagger obtain an AttemptRepository by forwarding each request to KoinToDaggerModule's
 * provideAttemptRepository().
 */
package com.m360.android.di;

import com.m360.mobile.attempt.core.boundary.AttemptRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for AttemptRepository; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_ProvideAttemptRepositoryFactory implements Factory<AttemptRepository> {
  @Override
  public AttemptRepository get() {
    // Instance calls and the static accessor share one path, so both get the same null check.
    return provideAttemptRepository();
  }

  public static KoinToDaggerModule_ProvideAttemptRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AttemptRepository provideAttemptRepository() {
    // checkNotNullFromProvides throws a NullPointerException when the module yields null, instead
    // of returning it.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.provideAttemptRepository());
  }

  private static final class InstanceHolder {
    /**
     * Holder idiom: no instance exists until create() is first called, and the JVM's class
     * initialization builds only one.
     */
    private static final KoinToDaggerModule_ProvideAttemptRepositoryFactory INSTANCE = new KoinToDaggerModule_ProvideAttemptRepositoryFactory();
  }
}
