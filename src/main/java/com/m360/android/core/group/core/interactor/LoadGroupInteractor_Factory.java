/*
 * Dagger factory that turns three repository providers into LoadGroupInteractor instances. The
 * constructor and create() only store the providers. get() pulls one value from each and hands the
 * three to newInstance(), which calls the interactor's constructor. Code that already holds the
 * repositories can call newInstance() directly and skip the providers.
 */
package com.m360.android.core.group.core.interactor;

import com.m360.mobile.account.core.boundary.AccountRepository;
import com.m360.mobile.group.core.boundary.GroupMessageRepository;
import com.m360.mobile.group.core.boundary.GroupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a LoadGroupInteractor from its providers; every provider is asked for a value on each get(), so
 * unscoped dependencies are new for every instance.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LoadGroupInteractor_Factory implements Factory<LoadGroupInteractor> {
  // The three providers are kept for the factory's whole life and none of them is called before
  // get().
  private final Provider<GroupRepository> groupRepositoryProvider;

  private final Provider<GroupMessageRepository> groupMessageRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  public LoadGroupInteractor_Factory(Provider<GroupRepository> groupRepositoryProvider,
      Provider<GroupMessageRepository> groupMessageRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    this.groupRepositoryProvider = groupRepositoryProvider;
    this.groupMessageRepositoryProvider = groupMessageRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public LoadGroupInteractor get() {
    // Values are fetched in constructor order: group, group message, then account. Two calls to
    // get() ask each provider twice.
    return newInstance(groupRepositoryProvider.get(), groupMessageRepositoryProvider.get(), accountRepositoryProvider.get());
  }

  // Static entry point that wraps the providers without calling them, so nothing is resolved until
  // the first get().
  public static LoadGroupInteractor_Factory create(Provider<GroupRepository> groupRepositoryProvider,
      Provider<GroupMessageRepository> groupMessageRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    return new LoadGroupInteractor_Factory(groupRepositoryProvider, groupMessageRepositoryProvider, accountRepositoryProvider);
  }

  // Passes the three values straight to the constructor, with no provider involved.
  public static LoadGroupInteractor newInstance(GroupRepository groupRepository, GroupMessageRepository groupMessageRepository, AccountRepository accountRepository) {
    return new LoadGroupInteractor(groupRepository, groupMessageRepository, accountRepository);
  }
}
