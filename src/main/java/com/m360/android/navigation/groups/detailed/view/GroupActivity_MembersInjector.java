/*
 * Dagger members injector for GroupActivity, holding one provider per injectable field.
 * injectMembers fetches a value from each provider and writes it in. The Android injector goes
 * first, through the DaggerAppCompatActivity helper, followed by the presenter, group feed
 * adapter, feed view listener, flow controller and analytics.
 */
package com.m360.android.navigation.groups.detailed.view;

import com.m360.android.core.amplitude.FeatureAnalytics;
import com.m360.android.feed.ui.FeedFlowController;
import com.m360.android.feed.ui.view.FeedViewListener;
import com.m360.android.navigation.groups.detailed.presenter.GroupPresenter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injectable fields of a GroupActivity after the platform has created it.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GroupActivity_MembersInjector implements MembersInjector<GroupActivity> {
  // Supplies the value for the DaggerAppCompatActivity base class's androidInjector field.
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  // Asked once per injection, so each activity receives whatever the presenter's binding yields at
  // that moment.
  private final Provider<GroupPresenter> presenterProvider;

  private final Provider<GroupFeedAdapter> groupFeedAdapterProvider;

  private final Provider<FeedViewListener> feedViewListenerProvider;

  private final Provider<FeedFlowController> flowControllerProvider;

  private final Provider<FeatureAnalytics> analyticsProvider;

  public GroupActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<GroupPresenter> presenterProvider,
      Provider<GroupFeedAdapter> groupFeedAdapterProvider,
      Provider<FeedViewListener> feedViewListenerProvider,
      Provider<FeedFlowController> flowControllerProvider,
      Provider<FeatureAnalytics> analyticsProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.presenterProvider = presenterProvider;
    this.groupFeedAdapterProvider = groupFeedAdapterProvider;
    this.feedViewListenerProvider = feedViewListenerProvider;
    this.flowControllerProvider = flowControllerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  // Static form of the constructor; the providers are only stored here.
  public static MembersInjector<GroupActivity> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<GroupPresenter> presenterProvider,
      Provider<GroupFeedAdapter> groupFeedAdapterProvider,
      Provider<FeedViewListener> feedViewListenerProvider,
      Provider<FeedFlowController> flowControllerProvider,
      Provider<FeatureAnalytics> analyticsProvider) {
    return new GroupActivity_MembersInjector(androidInjectorProvider, presenterProvider, groupFeedAdapterProvider, feedViewListenerProvider, flowControllerProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(GroupActivity instance) {
    // Runs from DaggerAppCompatActivity.onCreate, which GroupActivity calls first, so every field
    // set below is in place before the rest of its onCreate reads it.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectGroupFeedAdapter(instance, groupFeedAdapterProvider.get());
    injectFeedViewListener(instance, feedViewListenerProvider.get());
    injectFlowController(instance, flowControllerProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  // These static setters write the fields directly, so each injected property of GroupActivity
  // must stay non-private; a lateinit var exposes its field with the property's own visibility.
  public static void injectPresenter(GroupActivity instance, GroupPresenter presenter) {
    instance.presenter = presenter;
  }

  // The adapter set here is the one the activity puts on its RecyclerView, and its feedAdapter is
  // what FeedView receives.
  public static void injectGroupFeedAdapter(GroupActivity instance, GroupFeedAdapter groupFeedAdapter) {
    instance.groupFeedAdapter = groupFeedAdapter;
  }

  public static void injectFeedViewListener(GroupActivity instance, FeedViewListener feedViewListener) {
    instance.feedViewListener = feedViewListener;
  }

  // This flow controller receives the activity's onActivityResult calls.
  public static void injectFlowController(GroupActivity instance, FeedFlowController flowController) {
    instance.flowController = flowController;
  }

  // Analytics is used once in onCreate, to record the switch to the groups app.
  public static void injectAnalytics(GroupActivity instance, FeatureAnalytics analytics) {
    instance.analytics = analytics;
  }
}
