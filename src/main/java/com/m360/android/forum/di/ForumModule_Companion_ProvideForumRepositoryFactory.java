/*
 * Provides ForumRepository by forwarding to ForumModule.Companion. The factory keeps no state, so
 * a single instance from InstanceHolder serves every create call.
 */
package com.m360.android.forum.di;

import com.m360.mobile.forum.core.boundary.ForumRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ForumModule_Companion_ProvideForumRepositoryFactory implements Factory<ForumRepository> {
  @Override
  public ForumRepository get() {
    // Each get calls the module method again; this class caches nothing.
    return provideForumRepository();
  }

  public static ForumModule_Companion_ProvideForumRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ForumRepository provideForumRepository() {
    // Throws if the module yields null.
    return Preconditions.checkNotNullFromProvides(ForumModule.Companion.provideForumRepository());
  }

  private static final class InstanceHolder {
    private static final ForumModule_Companion_ProvideForumRepositoryFactory INSTANCE = new ForumModule_Companion_ProvideForumRepositoryFactory();
  }
}
