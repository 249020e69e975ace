/*
 * Binds CoroutineScope to ProcessLifecycleOwner's lifecycleScope, so coroutines launched through
 * it follow the lifecycle of the whole app process.
 */
package com.m360.android.di

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import org.koin.core.definition.Definition

val LifecycleCoroutineScopeDefinition: Definition<CoroutineScope> = {
    ProcessLifecycleOwner.get().lifecycleScope
}
