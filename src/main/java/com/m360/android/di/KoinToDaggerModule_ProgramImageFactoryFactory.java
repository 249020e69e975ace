/*
 * Wraps KoinToDaggerModule's programImageFactory() as a Dagger Factory, so Dagger-built code can
 * be given a ProgramImageFactory.
 */
package com.m360.android.di;

import com.m360.mobile.program.ui.image.ProgramImageFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for ProgramImageFactory; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_ProgramImageFactoryFactory implements Factory<ProgramImageFactory> {
  @Override
  public ProgramImageFactory get() {
    return programImageFactory();
  }

  public static KoinToDaggerModule_ProgramImageFactoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ProgramImageFactory programImageFactory() {
    // If the module returns null, Dagger's check throws a NullPointerException here, so no null
    // ever reaches an injected field.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.programImageFactory());
  }

  private static final class InstanceHolder {
    /**
     * The JVM builds this object the first time create() touches the holder class, and class
     * initialization makes that happen once, even across threads.
     */
    private static final KoinToDaggerModule_ProgramImageFactoryFactory INSTANCE = new KoinToDaggerModule_ProgramImageFactoryFactory();
  }
}
