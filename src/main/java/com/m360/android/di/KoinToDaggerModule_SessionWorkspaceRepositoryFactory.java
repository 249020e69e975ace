/*
 * Supplies Dagger with a SessionWorkspaceRepository by forwarding each request to
 * KoinToDaggerModule's sessionWorkspaceRepository().
 */
package com.m360.android.di;

import com.m360.mobile.workspace.core.boundary.SessionWorkspaceRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for SessionWorkspaceRepository; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_SessionWorkspaceRepositoryFactory implements Factory<SessionWorkspaceRepository> {
  @Override
  public SessionWorkspaceRepository get() {
    // Delegates to the static method, so instance and static callers share the fetch and the null
    // check.
    return sessionWorkspaceRepository();
  }

  public static KoinToDaggerModule_SessionWorkspaceRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SessionWorkspaceRepository sessionWorkspaceRepository() {
    // Dagger's check throws a NullPointerException if the module returns null; otherwise the
    // module's value is returned as it is.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.sessionWorkspaceRepository());
  }

  private static final class InstanceHolder {
    /**
     * Nothing is allocated until create() first loads this holder, and class initialization
     * guarantees a single instance across threads.
     */
    private static final KoinToDaggerModule_SessionWorkspaceRepositoryFactory INSTANCE = new KoinToDaggerModule_SessionWorkspaceRepositoryFactory();
  }
}
