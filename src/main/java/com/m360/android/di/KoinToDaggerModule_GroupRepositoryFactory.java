package com.m360.android.di;

import com.m360.mobile.group.core.boundary.GroupRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for GroupRepository; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_GroupRepositoryFactory implements Factory<GroupRepository> {
  @Override
  public GroupRepository get() {
    return groupRepository();
  }

  public static KoinToDaggerModule_GroupRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GroupRepository groupRepository() {
    // Rejects a null return from the module method so the binding is never injected as null.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.groupRepository());
  }

  private static final class InstanceHolder {
    private static final KoinToDaggerModule_GroupRepositoryFactory INSTANCE = new KoinToDaggerModule_GroupRepositoryFactory();
  }
}
