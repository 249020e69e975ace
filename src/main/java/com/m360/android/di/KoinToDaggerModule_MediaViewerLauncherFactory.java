/*
 * Supplies MediaViewerLauncher to the Dagger graph from the KoinToDaggerModule object, funnelling
 * get() through the static accessor so there is one null-checked path.
 */
package com.m360.android.di;

import com.m360.android.richtext.MediaViewerLauncher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for MediaViewerLauncher; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_MediaViewerLauncherFactory implements Factory<MediaViewerLauncher> {
  @Override
  public MediaViewerLauncher get() {
    return mediaViewerLauncher();
  }

  public static KoinToDaggerModule_MediaViewerLauncherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MediaViewerLauncher mediaViewerLauncher() {
    // checkNotNullFromProvides throws NullPointerException instead of letting null reach an
    // injection site.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.mediaViewerLauncher());
  }

  private static final class InstanceHolder {
    /**
     * Created once, lazily, on the first create().
     */
    private static final KoinToDaggerModule_MediaViewerLauncherFactory INSTANCE = new KoinToDaggerModule_MediaViewerLauncherFactory();
  }
}
