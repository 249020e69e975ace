/*
 * Dagger factory that builds LoadProgramUsersInteractor from a program repository provider and a
 * program user repository provider. The constructor and create() store both providers. get()
 * resolves them in constructor order and calls newInstance(), which calls the interactor's
 * constructor.
 */
package com.m360.android.core.program.core.interactor;

import com.m360.android.core.program.core.boundary.ProgramRepository;
import com.m360.android.core.programusers.core.boundary.ProgramUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a LoadProgramUsersInteractor from its providers; every provider is asked for a value on each get(), so unscoped dependencies are new for every instance.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LoadProgramUsersInteractor_Factory implements Factory<LoadProgramUsersInteractor> {
  // Kept unresolved until get(); the same holds for the provider below.
  private final Provider<ProgramRepository> programRepositoryProvider;

  private final Provider<ProgramUserRepository> programUserRepositoryProvider;

  public LoadProgramUsersInteractor_Factory(Provider<ProgramRepository> programRepositoryProvider,
      Provider<ProgramUserRepository> programUserRepositoryProvider) {
    this.programRepositoryProvider = programRepositoryProvider;
    this.programUserRepositoryProvider = programUserRepositoryProvider;
  }

  @Override
  public LoadProgramUsersInteractor get() {
    // Every call reads both providers again, so each new interactor gets whatever those providers
    // return at that moment.
    return newInstance(programRepositoryProvider.get(), programUserRepositoryProvider.get());
  }

  // Static entry point that only wraps the two providers.
  public static LoadProgramUsersInteractor_Factory create(Provider<ProgramRepository> programRepositoryProvider,
      Provider<ProgramUserRepository> programUserRepositoryProvider) {
    return new LoadProgramUsersInteractor_Factory(programRepositoryProvider, programUserRepositoryProvider);
  }

  // Builds the interactor from values the caller already holds, with no provider involved.
  public static LoadProgramUsersInteractor newInstance(ProgramRepository programRepository, ProgramUserRepository programUserRepository) {
    return new LoadProgramUsersInteractor(programRepository, programUserRepository);
  }
}
