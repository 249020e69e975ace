/*
 * Connects KoinToDaggerModule's updateLanguageInteractor() to Dagger, so Dagger-built classes can
 * be given an UpdateLanguageInteractor.
 */
package com.m360.android.di;

import com.m360.mobile.player.course.core.interactor.UpdateLanguageInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for UpdateLanguageInteractor; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_UpdateLanguageInteractorFactory implements Factory<UpdateLanguageInteractor> {
  @Override
  public UpdateLanguageInteractor get() {
    // The instance method only forwards to the static one; the module is called again on each
    // request.
    return updateLanguageInteractor();
  }

  public static KoinToDaggerModule_UpdateLanguageInteractorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UpdateLanguageInteractor updateLanguageInteractor() {
    // If the module produces null, Dagger's check raises a NullPointerException at this call
    // rather than returning null.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.updateLanguageInteractor());
  }

  private static final class InstanceHolder {
    /**
     * Holder-class idiom: the first create() triggers class initialization, which builds this
     * object once for all callers.
     */
    private static final KoinToDaggerModule_UpdateLanguageInteractorFactory INSTANCE = new KoinToDaggerModule_UpdateLanguageInteractorFactory();
  }
}
