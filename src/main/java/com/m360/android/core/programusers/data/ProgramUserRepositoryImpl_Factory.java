package com.m360.android.core.programusers.data;

import com.m360.android.core.programusers.data.api.ProgramUserNetworkDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a ProgramUserRepositoryImpl from its provider; every provider is asked for a value on each get(), so unscoped dependencies are new for every instance.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProgramUserRepositoryImpl_Factory implements Factory<ProgramUserRepositoryImpl> {
  private final Provider<ProgramUserNetworkDataSource> networkDataSourceProvider;

  public ProgramUserRepositoryImpl_Factory(Provider<ProgramUserNetworkDataSource> networkDataSourceProvider) {
    this.networkDataSourceProvider = networkDataSourceProvider;
  }

  @Override
  public ProgramUserRepositoryImpl get() {
    return newInstance(networkDataSourceProvider.get());
  }

  public static ProgramUserRepositoryImpl_Factory create(Provider<ProgramUserNetworkDataSource> networkDataSourceProvider) {
    return new ProgramUserRepositoryImpl_Factory(networkDataSourceProvider);
  }

  public static ProgramUserRepositoryImpl newInstance(ProgramUserNetworkDataSource networkDataSource) {
    return new ProgramUserRepositoryImpl(networkDataSource);
  }
}
