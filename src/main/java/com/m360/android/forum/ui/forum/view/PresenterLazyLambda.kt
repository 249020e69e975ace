/*
 * Returns the presenter held by the lazily created PresenterViewModel, and the first call triggers
 * the lazy initialization.
 */
package com.m360.android.forum.ui.forum.view

import com.m360.android.util.PresenterViewModel

internal class PresenterLazyLambda(
    private val lazy: Lazy<PresenterViewModel<*>>
): () -> Any? {

    override fun invoke(): Any? {
        return lazy.value.presenter
    }

}
