/*
 * Flow collector that forwards every emitted KeyboardEvent to the fragment's manageKeyboard, in
 * emission order, on the collecting coroutine.
 */
package com.m360.android.forum.ui.forum.view

import com.m360.mobile.forum.ui.forum.model.KeyboardEvent
import kotlinx.coroutines.flow.FlowCollector

class ManageKeyboardCollector(
    private val fragment: ForumFragment,
) : FlowCollector<KeyboardEvent> {
    override suspend fun emit(value: KeyboardEvent) {
        fragment.manageKeyboard(value)
    }
}
