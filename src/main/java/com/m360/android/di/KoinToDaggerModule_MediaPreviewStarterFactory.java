/*
 * Makes MediaPreviewStarter injectable by Dagger, sourcing it from the KoinToDaggerModule object
 * through a static, null-checked accessor that get() also uses.
 */
package com.m360.android.di;

import com.m360.android.media.ui.navigator.MediaPreviewStarter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for MediaPreviewStarter; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_MediaPreviewStarterFactory implements Factory<MediaPreviewStarter> {
  @Override
  public MediaPreviewStarter get() {
    return mediaPreviewStarter();
  }

  public static KoinToDaggerModule_MediaPreviewStarterFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MediaPreviewStarter mediaPreviewStarter() {
    // If the module returns null, checkNotNullFromProvides throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.mediaPreviewStarter());
  }

  private static final class InstanceHolder {
    /**
     * The holder class delays creation until create() is first called and guarantees a single
     * instance.
     */
    private static final KoinToDaggerModule_MediaPreviewStarterFactory INSTANCE = new KoinToDaggerModule_MediaPreviewStarterFactory();
  }
}
