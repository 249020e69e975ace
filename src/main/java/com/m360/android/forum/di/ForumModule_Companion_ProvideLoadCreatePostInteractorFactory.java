/*
 * Provides LoadCreatePostInteractor for injection: get delegates to the static
 * provideLoadCreatePostInteractor, which calls ForumModule.Companion and null-checks its result.
 */
package com.m360.android.forum.di;

import com.m360.mobile.forum.core.interactor.LoadCreatePostInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ForumModule_Companion_ProvideLoadCreatePostInteractorFactory implements Factory<LoadCreatePostInteractor> {
  @Override
  public LoadCreatePostInteractor get() {
    return provideLoadCreatePostInteractor();
  }

  public static ForumModule_Companion_ProvideLoadCreatePostInteractorFactory create() {
    // The JVM initialises InstanceHolder only on first access, so the one factory instance is
    // built lazily without explicit locking.
    return InstanceHolder.INSTANCE;
  }

  public static LoadCreatePostInteractor provideLoadCreatePostInteractor() {
    // Null from the module raises an exception here.
    return Preconditions.checkNotNullFromProvides(ForumModule.Companion.provideLoadCreatePostInteractor());
  }

  private static final class InstanceHolder {
    private static final ForumModule_Companion_ProvideLoadCreatePostInteractorFactory INSTANCE = new ForumModule_Companion_ProvideLoadCreatePostInteractorFactory();
  }
}
