/*
 * Routes Dagger requests for MediaThumbnailFactory to the KoinToDaggerModule object and
 * null-checks the answer; generated code can use either create().get() or the static method.
 */
package com.m360.android.di;

import com.m360.mobile.media.ui.image.MediaThumbnailFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for MediaThumbnailFactory; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_MediaThumbnailFactoryFactory implements Factory<MediaThumbnailFactory> {
  @Override
  public MediaThumbnailFactory get() {
    return mediaThumbnailFactory();
  }

  public static KoinToDaggerModule_MediaThumbnailFactoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MediaThumbnailFactory mediaThumbnailFactory() {
    // A null from the module surfaces as NullPointerException here.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.mediaThumbnailFactory());
  }

  private static final class InstanceHolder {
    /**
     * Initialized lazily by the JVM when the holder is first touched.
     */
    private static final KoinToDaggerModule_MediaThumbnailFactoryFactory INSTANCE = new KoinToDaggerModule_MediaThumbnailFactoryFactory();
  }
}
