/*
 * Dagger members injector for MainFeedFragment, holding one provider per injected field.
 * injectMembers asks each provider for a value and writes it into the fragment. The Android
 * injector goes first, through the DaggerFragment base-class helper, followed by the feed adapter
 * and then the flow controller.
 */
package com.m360.android.navigation.feed.main.view;

import com.m360.android.feed.ui.FeedFlowController;
import com.m360.android.feed.ui.view.adapter.FeedRecyclerAdapter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injectable fields of a MainFeedFragment after the platform has created it.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MainFeedFragment_MembersInjector implements MembersInjector<MainFeedFragment> {
  // Supplies the value for the DaggerFragment base class's androidInjector field.
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<FeedRecyclerAdapter> feedAdapterProvider;

  private final Provider<FeedFlowController> flowControllerProvider;

  public MainFeedFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<FeedRecyclerAdapter> feedAdapterProvider,
      Provider<FeedFlowController> flowControllerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.feedAdapterProvider = feedAdapterProvider;
    this.flowControllerProvider = flowControllerProvider;
  }

  // Static form of the constructor; the providers are only stored, and nothing is fetched until
  // injectMembers.
  public static MembersInjector<MainFeedFragment> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<FeedRecyclerAdapter> feedAdapterProvider,
      Provider<FeedFlowController> flowControllerProvider) {
    return new MainFeedFragment_MembersInjector(androidInjectorProvider, feedAdapterProvider, flowControllerProvider);
  }

  @Override
  public void injectMembers(MainFeedFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectFeedAdapter(instance, feedAdapterProvider.get());
    injectFlowController(instance, flowControllerProvider.get());
  }

  // Writes the field directly, so feedAdapter in MainFeedFragment must not be private; callers
  // that already hold an adapter can use it without a provider.
  public static void injectFeedAdapter(MainFeedFragment instance, FeedRecyclerAdapter feedAdapter) {
    instance.feedAdapter = feedAdapter;
  }

  // The same rule applies to flowController.
  public static void injectFlowController(MainFeedFragment instance, FeedFlowController flowController) {
    instance.flowController = flowController;
  }
}
