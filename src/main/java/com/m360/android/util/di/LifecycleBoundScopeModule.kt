package com.m360.android.util.di

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineScope

/**
 * Provides the UI coroutine scope of an activity or fragment: it is cancelled when that component
 * is destroyed.
 */
@Module
class LifecycleBoundScopeModule {

    @Provides
    fun provideUiScope(lifecycleOwner: LifecycleOwner): CoroutineScope = lifecycleOwner.lifecycleScope
}
