/*
 * Fills the injectable fields of a ForumFragment. The base fragment's Android injector is set
 * through DaggerFragment_MembersInjector, and then flowController is assigned directly. Both
 * values come from providers read at injection time rather than at construction, so each
 * injectMembers call asks the providers again.
 */
package com.m360.android.forum.ui.forum.view;

import com.m360.android.forum.ui.forum.ForumFlowController;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class ForumFragment_MembersInjector implements MembersInjector<ForumFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ForumFlowController> flowControllerProvider;

  public ForumFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ForumFlowController> flowControllerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.flowControllerProvider = flowControllerProvider;
  }

  public static MembersInjector<ForumFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ForumFlowController> flowControllerProvider) {
    return new ForumFragment_MembersInjector(androidInjectorProvider, flowControllerProvider);
  }

  @Override
  public void injectMembers(ForumFragment instance) {
    // Injects the field declared on the base fragment first, then the one on ForumFragment.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectFlowController(instance, flowControllerProvider.get());
  }

  public static void injectFlowController(
      ForumFragment instance, ForumFlowController flowController) {
    // Writes the field directly, so flowController cannot be private in ForumFragment. This static
    // form lets callers assign a value without a provider.
    instance.flowController = flowController;
  }
}
