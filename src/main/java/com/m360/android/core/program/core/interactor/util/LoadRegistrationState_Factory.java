/*
 * Dagger factory that builds LoadRegistrationState from three providers: session workspace,
 * account and shared mode. The constructor and create() only store them. get() resolves all three
 * in constructor order and passes them to newInstance(), which calls the constructor. The built
 * object is what the interactors above receive when their own factories ask their
 * LoadRegistrationState provider.
 */
package com.m360.android.core.program.core.interactor.util;

import com.m360.mobile.account.core.boundary.AccountRepository;
import com.m360.mobile.sharedmode.core.boundary.SharedModeRepository;
import com.m360.mobile.workspace.core.boundary.SessionWorkspaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a LoadRegistrationState from its providers; every provider is asked for a value on each get(), so unscoped dependencies are new for every instance.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LoadRegistrationState_Factory implements Factory<LoadRegistrationState> {
  // Stored as given. This and the two providers below are read only in get().
  private final Provider<SessionWorkspaceRepository> sessionWorkspaceRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  // Resolved on every get() even though the object built reads it only when invoked.
  private final Provider<SharedModeRepository> sharedModeRepositoryProvider;

  // Parameter order matches the constructor, and the same order is repeated in create(), get() and
  // newInstance().
  public LoadRegistrationState_Factory(Provider<SessionWorkspaceRepository> sessionWorkspaceRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<SharedModeRepository> sharedModeRepositoryProvider) {
    this.sessionWorkspaceRepositoryProvider = sessionWorkspaceRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.sharedModeRepositoryProvider = sharedModeRepositoryProvider;
  }

  @Override
  public LoadRegistrationState get() {
    // Each call resolves all three providers, so two calls may give two objects with separate
    // dependencies when those are unscoped.
    return newInstance(sessionWorkspaceRepositoryProvider.get(), accountRepositoryProvider.get(), sharedModeRepositoryProvider.get());
  }

  // Static entry point that wraps the providers without resolving them.
  public static LoadRegistrationState_Factory create(Provider<SessionWorkspaceRepository> sessionWorkspaceRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<SharedModeRepository> sharedModeRepositoryProvider) {
    return new LoadRegistrationState_Factory(sessionWorkspaceRepositoryProvider, accountRepositoryProvider, sharedModeRepositoryProvider);
  }

  // Builds the object straight from values the caller already holds.
  public static LoadRegistrationState newInstance(SessionWorkspaceRepository sessionWorkspaceRepository, AccountRepository accountRepository, SharedModeRepository sharedModeRepository) {
    return new LoadRegistrationState(sessionWorkspaceRepository, accountRepository, sharedModeRepository);
  }
}
