package com.m360.android.di;

import com.m360.mobile.path.ui.image.PathImageFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for PathImageFactory; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_PathImageFactoryFactory implements Factory<PathImageFactory> {
  @Override
  public PathImageFactory get() {
    return pathImageFactory();
  }

  public static KoinToDaggerModule_PathImageFactoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PathImageFactory pathImageFactory() {
    // Rejects a null return from the module method so the binding is never injected as null.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.pathImageFactory());
  }

  private static final class InstanceHolder {
    private static final KoinToDaggerModule_PathImageFactoryFactory INSTANCE = new KoinToDaggerModule_PathImageFactoryFactory();
  }
}
