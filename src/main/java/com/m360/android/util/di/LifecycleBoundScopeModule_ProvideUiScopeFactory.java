/*
 * Supplies the coroutine scope of LifecycleBoundScopeModule as a Dagger Factory. Each get call
 * takes a LifecycleOwner from its provider and returns that owner's lifecycleScope through
 * provideUiScope. The scope is therefore tied to whichever owner the provider yields, and nothing
 * is held between calls.
 */
package com.m360.android.util.di;

import androidx.lifecycle.LifecycleOwner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LifecycleBoundScopeModule_ProvideUiScopeFactory implements Factory<CoroutineScope> {
  private final LifecycleBoundScopeModule module;

  private final Provider<? extends LifecycleOwner> lifecycleOwnerProvider;

  public LifecycleBoundScopeModule_ProvideUiScopeFactory(LifecycleBoundScopeModule module,
      Provider<? extends LifecycleOwner> lifecycleOwnerProvider) {
    this.module = module;
    this.lifecycleOwnerProvider = lifecycleOwnerProvider;
  }

  @Override
  public CoroutineScope get() {
    return provideUiScope(module, lifecycleOwnerProvider.get());
  }

  public static LifecycleBoundScopeModule_ProvideUiScopeFactory create(
      LifecycleBoundScopeModule module, Provider<? extends LifecycleOwner> lifecycleOwnerProvider) {
    return new LifecycleBoundScopeModule_ProvideUiScopeFactory(module, lifecycleOwnerProvider);
  }

  // Static, so a caller holding a module instance can get the scope without a factory; a null
  // result from the module throws in checkNotNullFromProvides instead of reaching the injected
  // class.
  public static CoroutineScope provideUiScope(LifecycleBoundScopeModule instance,
      LifecycleOwner lifecycleOwner) {
    return Preconditions.checkNotNullFromProvides(instance.provideUiScope(lifecycleOwner));
  }
}
