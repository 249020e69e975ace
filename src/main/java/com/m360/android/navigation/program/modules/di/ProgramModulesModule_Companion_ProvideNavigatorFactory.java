/*
 * Supplies the ClassroomNavigator binding. get asks the provider for the Activity, passes it to
 * ProgramModulesModule's provideNavigator and rejects a null result. Nothing is cached, so each
 * get builds a new navigator.
 */
package com.m360.android.navigation.program.modules.di;

import android.app.Activity;

import com.m360.mobile.classroom.navigation.ClassroomNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProgramModulesModule_Companion_ProvideNavigatorFactory implements Factory<ClassroomNavigator> {
  private final Provider<Activity> activityProvider;

  public ProgramModulesModule_Companion_ProvideNavigatorFactory(
      Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public ClassroomNavigator get() {
    return provideNavigator(activityProvider.get());
  }

  public static ProgramModulesModule_Companion_ProvideNavigatorFactory create(
      Provider<Activity> activityProvider) {
    return new ProgramModulesModule_Companion_ProvideNavigatorFactory(activityProvider);
  }

  // Static so that code already holding an Activity can build the navigator without creating this
  // factory or a provider.
  public static ClassroomNavigator provideNavigator(Activity activity) {
    // Rejects a null return from the module method so the binding is never injected as null.
    return Preconditions.checkNotNullFromProvides(ProgramModulesModule.Companion.provideNavigator(activity));
  }
}
