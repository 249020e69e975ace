/*
 * Forces the lazy PresenterViewModel on each call and returns its presenter as an untyped value.
 */
package com.m360.android.player.courseelements.ui.sheet.view

import com.m360.android.util.PresenterViewModel
import kotlin.jvm.internal.Lambda
import kotlin.Lazy

class ForumHighlightsPresenterFromViewModel(private val viewModel: Lazy<PresenterViewModel<*>>) : Function0<Any?>, Lambda<Any?>(0) {
    override fun invoke(): Any? = viewModel.value.presenter
}
