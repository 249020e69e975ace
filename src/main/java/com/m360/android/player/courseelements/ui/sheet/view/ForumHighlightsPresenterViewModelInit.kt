/*
 * Gets the ForumHighlightsPresenter's PresenterViewModel from the fragment's ViewModel store
 * through ViewModelProvider. It is keyed by the presenter's class name, so repeated calls for the
 * same fragment get back the stored instance instead of building a new one. The create and start
 * lambdas are handed to the factory, which decides when they run.
 */
package com.m360.android.player.courseelements.ui.sheet.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.savedstate.SavedStateRegistryOwner
import com.m360.android.util.PresenterViewModel
import com.m360.mobile.player.forumhighlights.ui.ForumHighlightsPresenter
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope

class ForumHighlightsPresenterViewModelInit(private val fragment: Fragment, private val createPresenter: (CoroutineScope) -> ForumHighlightsPresenter, private val startPresenter: (ForumHighlightsPresenter, SavedStateHandle) -> Unit) : Function0<PresenterViewModel<ForumHighlightsPresenter>>, Lambda<PresenterViewModel<ForumHighlightsPresenter>>(0) {
    /**
     * A fragment that is a SavedStateRegistryOwner gets the Factory that can supply a
     * SavedStateHandle, and any other gets the StatelessFactory. The cast is unchecked because the
     * provider only knows the raw PresenterViewModel class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): PresenterViewModel<ForumHighlightsPresenter> = ViewModelProvider(
        fragment,
        (fragment as? SavedStateRegistryOwner)?.let { PresenterViewModel.Factory(createPresenter, startPresenter, it) }
            ?: PresenterViewModel.StatelessFactory(createPresenter, startPresenter)
    )[ForumHighlightsPresenter::class.java.name, PresenterViewModel::class.java] as PresenterViewModel<ForumHighlightsPresenter>
}
