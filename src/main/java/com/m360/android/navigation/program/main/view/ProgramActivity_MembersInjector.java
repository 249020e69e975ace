/*
 * Sets the injected fields of a ProgramActivity from nine providers, one per dependency. A caller
 * builds it with create or the constructor, then calls injectMembers once the activity object
 * exists. That call first gives the Android injector to the base class's field through
 * DaggerAppCompatActivity_MembersInjector. It then writes each of the activity's eight own fields
 * through a static setter that assigns the field directly, so those fields must stay accessible to
 * this class.
 */
package com.m360.android.navigation.program.main.view;

import com.m360.android.core.amplitude.FeatureAnalytics;
import com.m360.android.feed.ui.FeedFlowController;
import com.m360.android.feed.ui.view.FeedViewListener;
import com.m360.android.feed.ui.view.adapter.FeedRecyclerAdapter;
import com.m360.android.media.ui.navigator.MediaPreviewStarter;
import com.m360.android.navigation.program.main.ProgramMainContract;
import com.m360.android.richtext.MediaViewerLauncher;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injectable fields of a ProgramActivity after the platform has created it.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProgramActivity_MembersInjector implements MembersInjector<ProgramActivity> {
  // Supplies the dispatching injector that the DaggerAppCompatActivity base hands to fragments
  // attached to the activity for their own injection.
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ProgramMainContract.Presenter> presenterProvider;

  private final Provider<MediaPreviewStarter> mediaPreviewStarterProvider;

  private final Provider<MediaViewerLauncher> mediaViewerLauncherProvider;

  private final Provider<ProgramModulesAdapter> moduleAdapterProvider;

  private final Provider<FeedRecyclerAdapter> feedAdapterProvider;

  private final Provider<FeedViewListener> feedViewListenerProvider;

  private final Provider<FeedFlowController> flowControllerProvider;

  private final Provider<FeatureAnalytics> analyticsProvider;

  // Only stores the providers; no dependency is obtained until injectMembers runs.
  public ProgramActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ProgramMainContract.Presenter> presenterProvider,
      Provider<MediaPreviewStarter> mediaPreviewStarterProvider,
      Provider<MediaViewerLauncher> mediaViewerLauncherProvider,
      Provider<ProgramModulesAdapter> moduleAdapterProvider,
      Provider<FeedRecyclerAdapter> feedAdapterProvider,
      Provider<FeedViewListener> feedViewListenerProvider,
      Provider<FeedFlowController> flowControllerProvider,
      Provider<FeatureAnalytics> analyticsProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.presenterProvider = presenterProvider;
    this.mediaPreviewStarterProvider = mediaPreviewStarterProvider;
    this.mediaViewerLauncherProvider = mediaViewerLauncherProvider;
    this.moduleAdapterProvider = moduleAdapterProvider;
    this.feedAdapterProvider = feedAdapterProvider;
    this.feedViewListenerProvider = feedViewListenerProvider;
    this.flowControllerProvider = flowControllerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  // Does the same as the constructor but returns the instance typed as MembersInjector, so callers
  // depend only on that interface.
  public static MembersInjector<ProgramActivity> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ProgramMainContract.Presenter> presenterProvider,
      Provider<MediaPreviewStarter> mediaPreviewStarterProvider,
      Provider<MediaViewerLauncher> mediaViewerLauncherProvider,
      Provider<ProgramModulesAdapter> moduleAdapterProvider,
      Provider<FeedRecyclerAdapter> feedAdapterProvider,
      Provider<FeedViewListener> feedViewListenerProvider,
      Provider<FeedFlowController> flowControllerProvider,
      Provider<FeatureAnalytics> analyticsProvider) {
    return new ProgramActivity_MembersInjector(androidInjectorProvider, presenterProvider, mediaPreviewStarterProvider, mediaViewerLauncherProvider, moduleAdapterProvider, feedAdapterProvider, feedViewListenerProvider, flowControllerProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(ProgramActivity instance) {
    // The base class's injector is set before the activity's own fields. Each provider is asked
    // once per injectMembers call, so whether two activities share an instance depends on how that
    // binding is scoped, not on this class.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectMediaPreviewStarter(instance, mediaPreviewStarterProvider.get());
    injectMediaViewerLauncher(instance, mediaViewerLauncherProvider.get());
    // Both list adapters come from providers as well, so the activity receives them ready-made
    // instead of constructing them itself.
    injectModuleAdapter(instance, moduleAdapterProvider.get());
    injectFeedAdapter(instance, feedAdapterProvider.get());
    injectFeedViewListener(instance, feedViewListenerProvider.get());
    injectFlowController(instance, flowControllerProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  // Each static setter writes one field and nothing else, so a single dependency can be set apart
  // from injectMembers.
  public static void injectPresenter(ProgramActivity instance, ProgramMainContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectMediaPreviewStarter(ProgramActivity instance, MediaPreviewStarter mediaPreviewStarter) {
    instance.mediaPreviewStarter = mediaPreviewStarter;
  }

  public static void injectMediaViewerLauncher(ProgramActivity instance, MediaViewerLauncher mediaViewerLauncher) {
    instance.mediaViewerLauncher = mediaViewerLauncher;
  }

  public static void injectModuleAdapter(ProgramActivity instance, ProgramModulesAdapter moduleAdapter) {
    instance.moduleAdapter = moduleAdapter;
  }

  public static void injectFeedAdapter(ProgramActivity instance, FeedRecyclerAdapter feedAdapter) {
    instance.feedAdapter = feedAdapter;
  }

  public static void injectFeedViewListener(ProgramActivity instance, FeedViewListener feedViewListener) {
    instance.feedViewListener = feedViewListener;
  }

  public static void injectFlowController(ProgramActivity instance, FeedFlowController flowController) {
    instance.flowController = flowController;
  }

  public static void injectAnalytics(ProgramActivity instance, FeatureAnalytics analytics) {
    instance.analytics = analytics;
  }
}
