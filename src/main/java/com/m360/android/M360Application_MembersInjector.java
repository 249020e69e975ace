package com.m360.android;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Sets the Android injector of the application, which activities and fragments ask for their
 * subcomponent factories.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class M360Application_MembersInjector implements MembersInjector<M360Application> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorFieldProvider;

  public M360Application_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorFieldProvider) {
    this.androidInjectorFieldProvider = androidInjectorFieldProvider;
  }

  public static MembersInjector<M360Application> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorFieldProvider) {
    return new M360Application_MembersInjector(androidInjectorFieldProvider);
  }

  @Override
  public void injectMembers(M360Application instance) {
    injectAndroidInjectorField(instance, androidInjectorFieldProvider.get());
  }

  public static void injectAndroidInjectorField(M360Application instance, DispatchingAndroidInjector<Object> androidInjectorField) {
    instance.androidInjectorField = androidInjectorField;
  }
}
