package com.m360.android.core.program.core.interactor.util;

import com.m360.android.core.program.core.boundary.ProgramRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a LoadSessionStatus from its provider; every provider is asked for a value on each get(), so unscoped dependencies are new for every instance.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LoadSessionStatus_Factory implements Factory<LoadSessionStatus> {
  private final Provider<ProgramRepository> programRepositoryProvider;

  public LoadSessionStatus_Factory(Provider<ProgramRepository> programRepositoryProvider) {
    this.programRepositoryProvider = programRepositoryProvider;
  }

  @Override
  public LoadSessionStatus get() {
    return newInstance(programRepositoryProvider.get());
  }

  public static LoadSessionStatus_Factory create(Provider<ProgramRepository> programRepositoryProvider) {
    return new LoadSessionStatus_Factory(programRepositoryProvider);
  }

  public static LoadSessionStatus newInstance(ProgramRepository programRepository) {
    return new LoadSessionStatus(programRepository);
  }
}
