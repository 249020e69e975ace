/*
 * Scrolls a Compose element into view when it gains focus: as a focus-change callback, it launches
 * bringIntoView on the given requester.
 */
package com.m360.android.profile.edit.view

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.focus.FocusState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
internal class BringToViewOnFocus(private val scope: CoroutineScope, private val requester: BringIntoViewRequester) : Function1<FocusState, Unit> {
    override fun invoke(it: FocusState) {
        if (it.isFocused) {
            // bringIntoView suspends, so it runs in a coroutine from the supplied scope and the
            // callback returns at once; losing focus triggers nothing.
            scope.launch {
                requester.bringIntoView()
            }
        }
    }
}
