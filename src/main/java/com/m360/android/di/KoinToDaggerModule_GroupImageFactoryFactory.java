package com.m360.android.di;

import com.m360.mobile.group.ui.image.GroupImageFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for GroupImageFactory; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_GroupImageFactoryFactory implements Factory<GroupImageFactory> {
  @Override
  public GroupImageFactory get() {
    return groupImageFactory();
  }

  public static KoinToDaggerModule_GroupImageFactoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GroupImageFactory groupImageFactory() {
    // Rejects a null return from the module method so the binding is never injected as null.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.groupImageFactory());
  }

  private static final class InstanceHolder {
    private static final KoinToDaggerModule_GroupImageFactoryFactory INSTANCE = new KoinToDaggerModule_GroupImageFactoryFactory();
  }
}
