package com.m360.android.di;

import com.m360.mobile.path.core.boundary.PathRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for PathRepository; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_PathRepositoryFactory implements Factory<PathRepository> {
  @Override
  public PathRepository get() {
    return pathRepository();
  }

  public static KoinToDaggerModule_PathRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PathRepository pathRepository() {
    // Rejects a null return from the module method so the binding is never injected as null.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.pathRepository());
  }

  private static final class InstanceHolder {
    private static final KoinToDaggerModule_PathRepositoryFactory INSTANCE = new KoinToDaggerModule_PathRepositoryFactory();
  }
}
