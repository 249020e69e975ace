package com.m360.android.di;

import com.m360.mobile.util.network.NetworkChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for NetworkChecker; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_NetworkCheckerFactory implements Factory<NetworkChecker> {
  @Override
  public NetworkChecker get() {
    return networkChecker();
  }

  public static KoinToDaggerModule_NetworkCheckerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NetworkChecker networkChecker() {
    // Rejects a null return from the module method so the binding is never injected as null.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.networkChecker());
  }

  private static final class InstanceHolder {
    private static final KoinToDaggerModule_NetworkCheckerFactory INSTANCE = new KoinToDaggerModule_NetworkCheckerFactory();
  }
}
