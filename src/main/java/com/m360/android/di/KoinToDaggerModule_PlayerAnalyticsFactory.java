package com.m360.android.di;

import com.m360.mobile.player.analytics.PlayerAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for PlayerAnalytics; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_PlayerAnalyticsFactory implements Factory<PlayerAnalytics> {
  @Override
  public PlayerAnalytics get() {
    return playerAnalytics();
  }

  public static KoinToDaggerModule_PlayerAnalyticsFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PlayerAnalytics playerAnalytics() {
    // Rejects a null return from the module method so the binding is never injected as null.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.playerAnalytics());
  }

  private static final class InstanceHolder {
    private static final KoinToDaggerModule_PlayerAnalyticsFactory INSTANCE = new KoinToDaggerModule_PlayerAnalyticsFactory();
  }
}
