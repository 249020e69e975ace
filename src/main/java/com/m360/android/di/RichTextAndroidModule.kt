/*
 * Adds to a given Koin module a factory that builds a RichTextViewOnClickListener around the
 * MediaViewerLauncher in scope.
 */
package com.m360.android.di

import com.m360.android.richtext.MediaViewerLauncher
import com.m360.android.richtext.RichTextView
import com.m360.android.richtext.RichTextViewOnClickListener
import org.koin.core.module.Module
import org.koin.dsl.bind

object RichTextAndroidModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        // bind also exposes each instance as RichTextView.OnClickListener, and factory yields a
        // new listener per lookup.
        module.factory { RichTextViewOnClickListener(get<MediaViewerLauncher>()) } bind RichTextView.OnClickListener::class
    }
}
