/*
 * Fills the two injected parts of GroupMemberListActivity. create keeps one provider per
 * dependency, and injectMembers asks each provider for a value, giving the base activity its
 * DispatchingAndroidInjector before it assigns presenter. injectPresenter is static, so a
 * component can set that one field without building this injector.
 */
package com.m360.android.navigation.groups.members.view;

import com.m360.android.navigation.user.members.MemberListContract;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injectable fields of a GroupMemberListActivity after the platform has created it.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GroupMemberListActivity_MembersInjector implements MembersInjector<GroupMemberListActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<MemberListContract.Presenter> presenterProvider;

  // The providers are only stored here; values are requested when injectMembers runs, once per
  // activity instance.
  public GroupMemberListActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<MemberListContract.Presenter> presenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GroupMemberListActivity> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<MemberListContract.Presenter> presenterProvider) {
    return new GroupMemberListActivity_MembersInjector(androidInjectorProvider, presenterProvider);
  }

  @Override
  public void injectMembers(GroupMemberListActivity instance) {
    // The inherited field is set before the subclass field, which is the order Dagger follows for
    // superclass members.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(GroupMemberListActivity instance, MemberListContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
