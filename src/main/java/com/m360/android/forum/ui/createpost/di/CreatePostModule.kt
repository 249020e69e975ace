/*
 * Supplies the bindings for the post-creation activity's injector. The concrete activity is
 * exposed as a plain `Activity`, and its lifecycle scope is exposed as the presenter's
 * `CoroutineScope`.
 */
package com.m360.android.forum.ui.createpost.di

import android.app.Activity
import androidx.lifecycle.lifecycleScope
import com.m360.android.forum.ui.createpost.view.CreatePostActivity
import dagger.Binds
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineScope

@Module
internal abstract class CreatePostModule {

    @Binds
    abstract fun bindActivity(activity: CreatePostActivity): Activity

    @Module
    companion object {

        /**
         * Coroutines launched in `lifecycleScope` are cancelled when the activity is destroyed, so
         * presenter work cannot outlive the screen.
         */
        @Provides
        @JvmStatic
        fun providePresenterScope(lifecycle: CreatePostActivity): CoroutineScope = lifecycle.lifecycleScope
    }
}
