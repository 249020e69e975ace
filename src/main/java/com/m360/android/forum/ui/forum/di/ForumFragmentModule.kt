/*
 * Dagger bindings giving a ForumFragment's graph the fragment as a Fragment, its lifecycleScope as
 * the CoroutineScope, and its host Activity.
 */
package com.m360.android.forum.ui.forum.di

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.m360.android.forum.ui.forum.view.ForumFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineScope

@Module
internal abstract class ForumFragmentModule {
    @Binds
    abstract fun bindDaggerFragment(fragment: ForumFragment): Fragment

    @Module
    companion object {
        /**
         * Coroutines launched in this scope are cancelled when the fragment's lifecycle is
         * destroyed.
         */
        @Provides
        @JvmStatic
        fun providePresenterScope(lifecycle: ForumFragment): CoroutineScope =
            lifecycle.lifecycleScope

        /**
         * requireActivity throws if the fragment is not attached, so resolve this only after
         * attachment.
         */
        @Provides
        @JvmStatic
        fun provideActivity(fragment: ForumFragment): Activity =
            fragment.requireActivity()
    }
}
