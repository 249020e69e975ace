/*
 * Builds HideGroupMessageInteractor for Dagger. The factory holds the two providers; get asks each
 * one for a value and passes both to newInstance, which calls the constructor. create wraps given
 * providers in a new factory, and newInstance can also be called directly with ready dependencies.
 */
package com.m360.android.core.group.core.interactor;

import com.m360.mobile.account.core.boundary.AccountRepository;
import com.m360.mobile.group.core.boundary.GroupMessageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a HideGroupMessageInteractor from its providers; every provider is asked for a value on each get(), so
 * unscoped dependencies are new for every instance.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HideGroupMessageInteractor_Factory implements Factory<HideGroupMessageInteractor> {
  private final Provider<GroupMessageRepository> groupMessageRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  public HideGroupMessageInteractor_Factory(Provider<GroupMessageRepository> groupMessageRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    this.groupMessageRepositoryProvider = groupMessageRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public HideGroupMessageInteractor get() {
    // The providers are asked in constructor order: the group message repository first, then the
    // account repository.
    return newInstance(groupMessageRepositoryProvider.get(), accountRepositoryProvider.get());
  }

  public static HideGroupMessageInteractor_Factory create(Provider<GroupMessageRepository> groupMessageRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    return new HideGroupMessageInteractor_Factory(groupMessageRepositoryProvider, accountRepositoryProvider);
  }

  // The argument order must match the interactor's constructor.
  public static HideGroupMessageInteractor newInstance(GroupMessageRepository groupMessageRepository, AccountRepository accountRepository) {
    return new HideGroupMessageInteractor(groupMessageRepository, accountRepository);
  }
}
