package com.m360.android.di;

import com.m360.android.core.program.data.api.ProgramApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for ProgramApi; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_ProgramApiFactory implements Factory<ProgramApi> {
  @Override
  public ProgramApi get() {
    return programApi();
  }

  public static KoinToDaggerModule_ProgramApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ProgramApi programApi() {
    // Rejects a null return from the module method so the binding is never injected as null.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.programApi());
  }

  private static final class InstanceHolder {
    private static final KoinToDaggerModule_ProgramApiFactory INSTANCE = new KoinToDaggerModule_ProgramApiFactory();
  }
}
