/*
 * Fills the three injected parts of MyGroupsActivity. create keeps one provider per dependency.
 * injectMembers asks each provider for a value and sets, in order, the base activity's
 * DispatchingAndroidInjector, then presenter, then analytics. The static inject methods let a
 * component set a single field without building this injector.
 */
package com.m360.android.navigation.groups.mygroups.view;

import com.m360.android.core.amplitude.FeatureAnalytics;
import com.m360.android.navigation.groups.mygroups.MyGroupsContract;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injectable fields of a MyGroupsActivity after the platform has created it.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MyGroupsActivity_MembersInjector implements MembersInjector<MyGroupsActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<MyGroupsContract.Presenter> presenterProvider;

  private final Provider<FeatureAnalytics> analyticsProvider;

  // Only the providers are kept. Each injectMembers call asks every provider again, so whether two
  // activities share a presenter depends on the providers passed in.
  public MyGroupsActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<MyGroupsContract.Presenter> presenterProvider,
      Provider<FeatureAnalytics> analyticsProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.presenterProvider = presenterProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<MyGroupsActivity> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<MyGroupsContract.Presenter> presenterProvider,
      Provider<FeatureAnalytics> analyticsProvider) {
    return new MyGroupsActivity_MembersInjector(androidInjectorProvider, presenterProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(MyGroupsActivity instance) {
    // The inherited field comes first, which is the order Dagger keeps for superclass members.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectPresenter(MyGroupsActivity instance, MyGroupsContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  // This writes the field directly, so analytics must be a non-private field of MyGroupsActivity.
  public static void injectAnalytics(MyGroupsActivity instance, FeatureAnalytics analytics) {
    instance.analytics = analytics;
  }
}
