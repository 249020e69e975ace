package com.m360.android.core.programregistration.data;

import com.m360.android.core.program.data.api.ProgramApi;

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
  private final Provider<ProgramApi> apiProvider;

  public ProgramRegistratorImpl_Factory(Provider<ProgramApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ProgramRegistratorImpl get() {
    return newInstance(apiProvider.get());
  }

  public static ProgramRegistratorImpl_Factory create(Provider<ProgramApi> apiProvider) {
    return new ProgramRegistratorImpl_Factory(apiProvider);
  }

  public static ProgramRegistratorImpl newInstance(ProgramApi api) {
    return new ProgramRegistratorImpl(api);
  }
}
