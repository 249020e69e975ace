package com.m360.android.search.ui.main.di

import androidx.lifecycle.lifecycleScope
import com.m360.android.search.ui.main.view.SearchFragment
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineScope

/**
 * Bindings of the SearchFragment subcomponent.
 */
@Module
object SearchMainModule {

    /**
     * The presenter's work runs in the fragment's lifecycleScope, so it is cancelled when the
     * fragment is destroyed.
     */
    @Provides
    @JvmStatic
    fun providesCoroutineScope(fragment: SearchFragment): CoroutineScope = fragment.lifecycleScope
}
