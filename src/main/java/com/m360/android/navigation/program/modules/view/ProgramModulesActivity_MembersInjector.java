/*
 * Sets the two injectable fields of a ProgramModulesActivity from the providers it stores at
 * construction. The first is the Android injector kept by the activity's base class, and the
 * second is the screen's presenter. injectMembers draws a value from each provider on every call,
 * so whether activities share a presenter depends on how those providers are bound.
 */
package com.m360.android.navigation.program.modules.view;

import com.m360.android.navigation.program.modules.ProgramModulesContract;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injectable fields of a ProgramModulesActivity after the platform has created it.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProgramModulesActivity_MembersInjector implements MembersInjector<ProgramModulesActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ProgramModulesContract.Presenter> presenterProvider;

  public ProgramModulesActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ProgramModulesContract.Presenter> presenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ProgramModulesActivity> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ProgramModulesContract.Presenter> presenterProvider) {
    return new ProgramModulesActivity_MembersInjector(androidInjectorProvider, presenterProvider);
  }

  @Override
  public void injectMembers(ProgramModulesActivity instance) {
    // The base-class injector is written before the presenter. Both providers are queried here,
    // not when this object is built.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  // This is static, so code that already holds a presenter can set the field without a provider.
  // It writes the field directly, which needs that field to be visible from this package.
  public static void injectPresenter(ProgramModulesActivity instance, ProgramModulesContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
