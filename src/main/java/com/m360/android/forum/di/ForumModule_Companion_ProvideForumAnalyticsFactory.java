/*
 * Supplies a ForumAnalytics for injection by forwarding to ForumModule.Companion and rejecting a
 * null result. The factory holds no state, so one shared instance from a nested holder class
 * serves every create call.
 */
package com.m360.android.forum.di;

import com.m360.mobile.forum.analytics.ForumAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ForumModule_Companion_ProvideForumAnalyticsFactory implements Factory<ForumAnalytics> {
  @Override
  public ForumAnalytics get() {
    return provideForumAnalytics();
  }

  public static ForumModule_Companion_ProvideForumAnalyticsFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ForumAnalytics provideForumAnalytics() {
    // checkNotNullFromProvides throws if the module returns null, so get never hands out null.
    return Preconditions.checkNotNullFromProvides(ForumModule.Companion.provideForumAnalytics());
  }

  private static final class InstanceHolder {
    private static final ForumModule_Companion_ProvideForumAnalyticsFactory INSTANCE = new ForumModule_Companion_ProvideForumAnalyticsFactory();
  }
}
