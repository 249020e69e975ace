/*
 * Supplies the Activity binding of ActivityContextModule as a Dagger Factory. On each call, get
 * asks the activity provider for an instance and passes it through the module's provideContext, so
 * nothing is cached here and any scoping is left to the component.
 */
package com.m360.android.util.di;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ActivityContextModule_ProvideContextFactory implements Factory<Activity> {
  private final ActivityContextModule module;

  private final Provider<? extends Activity> activityProvider;

  public ActivityContextModule_ProvideContextFactory(ActivityContextModule module,
      Provider<? extends Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideContext(module, activityProvider.get());
  }

  public static ActivityContextModule_ProvideContextFactory create(ActivityContextModule module,
      Provider<? extends Activity> activityProvider) {
    return new ActivityContextModule_ProvideContextFactory(module, activityProvider);
  }

  // checkNotNullFromProvides throws when the provides method returns null, as the binding is not
  // nullable.
  public static Activity provideContext(ActivityContextModule instance, Activity activity) {
    return Preconditions.checkNotNullFromProvides(instance.provideContext(activity));
  }
}
