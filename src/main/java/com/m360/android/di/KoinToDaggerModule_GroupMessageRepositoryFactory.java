/*
 * Provides GroupMessageRepository to Dagger by forwarding to KoinToDaggerModule; whether callers
 * share one repository depends on that module, not on this factory.
 */
package com.m360.android.di;

import com.m360.mobile.group.core.boundary.GroupMessageRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for GroupMessageRepository; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_GroupMessageRepositoryFactory implements Factory<GroupMessageRepository> {
  @Override
  public GroupMessageRepository get() {
    return groupMessageRepository();
  }

  public static KoinToDaggerModule_GroupMessageRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GroupMessageRepository groupMessageRepository() {
    // checkNotNullFromProvides rejects a null repository with NullPointerException before it
    // reaches an injection site.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.groupMessageRepository());
  }

  private static final class InstanceHolder {
    /**
     * Lazy holder idiom: created once, on the first create().
     */
    private static final KoinToDaggerModule_GroupMessageRepositoryFactory INSTANCE = new KoinToDaggerModule_GroupMessageRepositoryFactory();
  }
}
