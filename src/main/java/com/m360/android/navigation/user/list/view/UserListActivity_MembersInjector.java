/*
 * Sets the fields a UserListActivity needs once it exists. The Android injector of its base class
 * is set first, then its UserListContract presenter. Each call to injectMembers draws a value from
 * both providers, so the presenter instance received depends on how the providers are bound.
 */
package com.m360.android.navigation.user.list.view;

import com.m360.android.navigation.user.list.UserListContract;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injectable fields of a UserListActivity after the platform has created it.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UserListActivity_MembersInjector implements MembersInjector<UserListActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<UserListContract.Presenter> presenterProvider;

  public UserListActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserListContract.Presenter> presenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<UserListActivity> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserListContract.Presenter> presenterProvider) {
    return new UserListActivity_MembersInjector(androidInjectorProvider, presenterProvider);
  }

  @Override
  public void injectMembers(UserListActivity instance) {
    // If a provider throws here, injection stops and the presenter field stays unset.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  // This writes the presenter field directly, so it can be used on its own with any presenter.
  public static void injectPresenter(UserListActivity instance, UserListContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
