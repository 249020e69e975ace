/*
 * Builds FragmentSearchNavigator objects for Dagger. Each get() asks the Activity provider for an
 * activity and passes it to the navigator's constructor. The static create and newInstance methods
 * let callers wrap a provider or build a navigator directly.
 */
package com.m360.android.search.navigation;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FragmentSearchNavigator_Factory implements Factory<FragmentSearchNavigator> {
  private final Provider<Activity> activityProvider;

  public FragmentSearchNavigator_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public FragmentSearchNavigator get() {
    return newInstance(activityProvider.get());
  }

  public static FragmentSearchNavigator_Factory create(Provider<Activity> activityProvider) {
    return new FragmentSearchNavigator_Factory(activityProvider);
  }

  public static FragmentSearchNavigator newInstance(Activity activity) {
    return new FragmentSearchNavigator(activity);
  }
}
