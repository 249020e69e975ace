/*
 * Exposes KoinToDaggerModule's programRepository() to Dagger as a Factory of ProgramRepository.
 */
package com.m360.android.di;

import com.m360.android.core.program.core.boundary.ProgramRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for ProgramRepository; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_ProgramRepositoryFactory implements Factory<ProgramRepository> {
  @Override
  public ProgramRepository get() {
    // get() goes through the static method, so injected and direct callers pass the same null
    // check.
    return programRepository();
  }

  public static KoinToDaggerModule_ProgramRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ProgramRepository programRepository() {
    // A null result from the module throws a NullPointerException here rather than being handed
    // on.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.programRepository());
  }

  private static final class InstanceHolder {
    /**
     * Created lazily when create() first loads this holder class; the JVM runs that initialization
     * only once.
     */
    private static final KoinToDaggerModule_ProgramRepositoryFactory INSTANCE = new KoinToDaggerModule_ProgramRepositoryFactory();
  }
}
