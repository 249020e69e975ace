/*
 * Lets Dagger inject DeleteOfflineCourse by delegating to KoinToDaggerModule, with get(), create()
 * and the static accessor forming the usual Dagger Factory contract.
 */
package com.m360.android.di;

import com.m360.android.offline.sync.core.interactor.util.DeleteOfflineCourse;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for DeleteOfflineCourse; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_DeleteOfflineCourseFactory implements Factory<DeleteOfflineCourse> {
  @Override
  public DeleteOfflineCourse get() {
    return deleteOfflineCourse();
  }

  public static KoinToDaggerModule_DeleteOfflineCourseFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeleteOfflineCourse deleteOfflineCourse() {
    // A null from the module fails fast with NullPointerException.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.deleteOfflineCourse());
  }

  private static final class InstanceHolder {
    /**
     * Lazily initialized holder; create() always returns this same object.
     */
    private static final KoinToDaggerModule_DeleteOfflineCourseFactory INSTANCE = new KoinToDaggerModule_DeleteOfflineCourseFactory();
  }
}
