package com.m360.android.di;

import com.m360.mobile.user.ui.image.UserImageFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for UserImageFactory; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_UserImageFactoryFactory implements Factory<UserImageFactory> {
  @Override
  public UserImageFactory get() {
    return userImageFactory();
  }

  public static KoinToDaggerModule_UserImageFactoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserImageFactory userImageFactory() {
    // Rejects a null return from the module method so the binding is never injected as null.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.userImageFactory());
  }

  private static final class InstanceHolder {
    private static final KoinToDaggerModule_UserImageFactoryFactory INSTANCE = new KoinToDaggerModule_UserImageFactoryFactory();
  }
}
