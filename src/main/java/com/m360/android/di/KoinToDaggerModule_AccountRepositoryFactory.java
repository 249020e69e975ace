package com.m360.android.di;

import com.m360.mobile.account.core.boundary.AccountRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for AccountRepository; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_AccountRepositoryFactory implements Factory<AccountRepository> {
  @Override
  public AccountRepository get() {
    return accountRepository();
  }

  public static KoinToDaggerModule_AccountRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AccountRepository accountRepository() {
    // Rejects a null return from the module method so the binding is never injected as null.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.accountRepository());
  }

  private static final class InstanceHolder {
    private static final KoinToDaggerModule_AccountRepositoryFactory INSTANCE = new KoinToDaggerModule_AccountRepositoryFactory();
  }
}
