/*
 * Supplies LoadMyGroupsInteractor instances to a Dagger graph from two repository providers. get
 * asks each provider for a repository and passes both to newInstance, so every call builds a new
 * interactor. create wraps the providers into a factory. newInstance builds an interactor from
 * repositories the caller already holds.
 */
package com.m360.android.core.group.core.interactor;

import com.m360.mobile.account.core.boundary.AccountRepository;
import com.m360.mobile.group.core.boundary.GroupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoadMyGroupsInteractor_Factory implements Factory<LoadMyGroupsInteractor> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<GroupRepository> groupRepositoryProvider;

  public LoadMyGroupsInteractor_Factory(Provider<AccountRepository> accountRepositoryProvider,
      Provider<GroupRepository> groupRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.groupRepositoryProvider = groupRepositoryProvider;
  }

  @Override
  public LoadMyGroupsInteractor get() {
    // The providers are read at call time, not at construction, so each interactor receives
    // whatever the providers return for that call.
    return newInstance(accountRepositoryProvider.get(), groupRepositoryProvider.get());
  }

  public static LoadMyGroupsInteractor_Factory create(
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<GroupRepository> groupRepositoryProvider) {
    return new LoadMyGroupsInteractor_Factory(accountRepositoryProvider, groupRepositoryProvider);
  }

  public static LoadMyGroupsInteractor newInstance(AccountRepository accountRepository,
      GroupRepository groupRepository) {
    return new LoadMyGroupsInteractor(accountRepository, groupRepository);
  }
}
