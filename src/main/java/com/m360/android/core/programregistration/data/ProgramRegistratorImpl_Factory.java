/*
 * A Dagger factory for ProgramRegistratorImpl. The constructor and create only store three
 * providers: the program API, the account repository and the session workspace repository. get()
 * pulls one value from each and passes them to newInstance, which calls the constructor in that
 * same order.
 */
package com.m360.android.core.programregistration.data;

import com.m360.android.core.program.data.api.ProgramApi;
import com.m360.mobile.account.core.boundary.AccountRepository;
import com.m360.mobile.workspace.core.boundary.SessionWorkspaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a ProgramRegistratorImpl from its provider; every provider is asked for a value on each get(), so unscoped dependencies are new for every instance.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProgramRegistratorImpl_Factory implements Factory<ProgramRegistratorImpl> {
  // Read only inside get(); the constructor stores it without calling it, so building the factory
  // creates no dependency.
  private final Provider<ProgramApi> apiProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<SessionWorkspaceRepository> sessionWorkspaceRepositoryProvider;

  public ProgramRegistratorImpl_Factory(Provider<ProgramApi> apiProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<SessionWorkspaceRepository> sessionWorkspaceRepositoryProvider) {
    this.apiProvider = apiProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.sessionWorkspaceRepositoryProvider = sessionWorkspaceRepositoryProvider;
  }

  @Override
  public ProgramRegistratorImpl get() {
    // Values are pulled in constructor order: API, account repository, session workspace
    // repository. If any provider throws, no instance is returned.
    return newInstance(apiProvider.get(), accountRepositoryProvider.get(), sessionWorkspaceRepositoryProvider.get());
  }

  // A static creator that takes the same three providers as the constructor, in the same order.
  public static ProgramRegistratorImpl_Factory create(Provider<ProgramApi> apiProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<SessionWorkspaceRepository> sessionWorkspaceRepositoryProvider) {
    return new ProgramRegistratorImpl_Factory(apiProvider, accountRepositoryProvider, sessionWorkspaceRepositoryProvider);
  }

  // Builds from values already resolved, bypassing the providers. get() also routes through here,
  // so both paths reach the one constructor.
  public static ProgramRegistratorImpl newInstance(ProgramApi api, AccountRepository accountRepository,
      SessionWorkspaceRepository sessionWorkspaceRepository) {
    return new ProgramRegistratorImpl(api, accountRepository, sessionWorkspaceRepository);
  }
}
