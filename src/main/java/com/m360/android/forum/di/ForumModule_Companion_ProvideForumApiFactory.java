/*
 * Supplies a ForumApi for injection: get and the static provideForumApi both call
 * ForumModule.Companion.provideForumApi, and create returns one shared factory kept in a nested
 * class.
 */
package com.m360.android.forum.di;

import com.m360.mobile.forum.data.api.ForumApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ForumModule_Companion_ProvideForumApiFactory implements Factory<ForumApi> {
  @Override
  public ForumApi get() {
    return provideForumApi();
  }

  public static ForumModule_Companion_ProvideForumApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ForumApi provideForumApi() {
    // A null from the module fails here rather than later where the api is used.
    return Preconditions.checkNotNullFromProvides(ForumModule.Companion.provideForumApi());
  }

  private static final class InstanceHolder {
    private static final ForumModule_Companion_ProvideForumApiFactory INSTANCE = new ForumModule_Companion_ProvideForumApiFactory();
  }
}
