/*
 * Exposes the AndroidDownloadCenter from the KoinToDaggerModule object to Dagger; get() and the
 * static accessor both route through the one module call, with a null check on the way out.
 */
package com.m360.android.di;

import com.m360.android.offline.download.AndroidDownloadCenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for AndroidDownloadCenter; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_AndroidDownloadCenterFactory implements Factory<AndroidDownloadCenter> {
  @Override
  public AndroidDownloadCenter get() {
    return androidDownloadCenter();
  }

  public static KoinToDaggerModule_AndroidDownloadCenterFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AndroidDownloadCenter androidDownloadCenter() {
    // INSTANCE is the Kotlin object's instance; a null result triggers a NullPointerException from
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.androidDownloadCenter());
  }

  private static final class InstanceHolder {
    private static final KoinToDaggerModule_AndroidDownloadCenterFactory INSTANCE = new KoinToDaggerModule_AndroidDownloadCenterFactory();
  }
}
