/*
 * Dagger factory with a single dependency. get() asks the one provider for a LoadRegistrationState
 * and passes it to newInstance(), which builds the interactor. The constructor and create() only
 * store that provider.
 */
package com.m360.android.core.program.core.interactor;

import com.m360.android.core.program.core.interactor.util.LoadRegistrationState;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a GetRegistrationStateInteractor from its provider; every provider is asked for a value on each get(), so unscoped dependencies are new for every instance.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GetRegistrationStateInteractor_Factory implements Factory<GetRegistrationStateInteractor> {
  // Stored unresolved; get() is the only place it is read.
  private final Provider<LoadRegistrationState> loadRegistrationStateProvider;

  public GetRegistrationStateInteractor_Factory(Provider<LoadRegistrationState> loadRegistrationStateProvider) {
    this.loadRegistrationStateProvider = loadRegistrationStateProvider;
  }

  @Override
  public GetRegistrationStateInteractor get() {
    // Each call reads the provider once, so two interactors may or may not share one
    // LoadRegistrationState, depending on how it is scoped.
    return newInstance(loadRegistrationStateProvider.get());
  }

  // Static entry point that wraps the provider without calling it.
  public static GetRegistrationStateInteractor_Factory create(Provider<LoadRegistrationState> loadRegistrationStateProvider) {
    return new GetRegistrationStateInteractor_Factory(loadRegistrationStateProvider);
  }

  // Builds the interactor from a value that is already resolved.
  public static GetRegistrationStateInteractor newInstance(LoadRegistrationState loadRegistrationState) {
    return new GetRegistrationStateInteractor(loadRegistrationState);
  }
}
