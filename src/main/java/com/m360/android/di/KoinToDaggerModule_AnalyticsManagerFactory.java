package com.m360.android.di;

import com.m360.mobile.analytics.core.boundary.AnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for AnalyticsManager; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_AnalyticsManagerFactory implements Factory<AnalyticsManager> {
  @Override
  public AnalyticsManager get() {
    return analyticsManager();
  }

  public static KoinToDaggerModule_AnalyticsManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AnalyticsManager analyticsManager() {
    // Rejects a null return from the module method so the binding is never injected as null.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.analyticsManager());
  }

  private static final class InstanceHolder {
    private static final KoinToDaggerModule_AnalyticsManagerFactory INSTANCE = new KoinToDaggerModule_AnalyticsManagerFactory();
  }
}
