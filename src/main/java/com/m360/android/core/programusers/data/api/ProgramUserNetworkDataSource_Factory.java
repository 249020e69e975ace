package com.m360.android.core.programusers.data.api;

import com.m360.android.core.program.data.api.ProgramApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a ProgramUserNetworkDataSource from its provider; every provider is asked for a value on each get(), so unscoped dependencies are new for every instance.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProgramUserNetworkDataSource_Factory implements Factory<ProgramUserNetworkDataSource> {
  private final Provider<ProgramApi> apiProvider;

  public ProgramUserNetworkDataSource_Factory(Provider<ProgramApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ProgramUserNetworkDataSource get() {
    return newInstance(apiProvider.get());
  }

  public static ProgramUserNetworkDataSource_Factory create(Provider<ProgramApi> apiProvider) {
    return new ProgramUserNetworkDataSource_Factory(apiProvider);
  }

  public static ProgramUserNetworkDataSource newInstance(ProgramApi api) {
    return new ProgramUserNetworkDataSource(api);
  }
}
