package com.m360.android.di;

import com.m360.mobile.user.core.boundary.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for UserRepository; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_UserRepositoryFactory implements Factory<UserRepository> {
  @Override
  public UserRepository get() {
    return userRepository();
  }

  public static KoinToDaggerModule_UserRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserRepository userRepository() {
    // Rejects a null return from the module method so the binding is never injected as null.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.userRepository());
  }

  private static final class InstanceHolder {
    private static final KoinToDaggerModule_UserRepositoryFactory INSTANCE = new KoinToDaggerModule_UserRepositoryFactory();
  }
}
