/*
 * Flow collector that passes each ReplySentEvent to the fragment's saveNewReplyCountToResult, one
 * event at a time as the flow emits.
 */
package com.m360.android.forum.ui.forum.view

import com.m360.mobile.forum.ui.forum.model.ReplySentEvent
import kotlinx.coroutines.flow.FlowCollector

class SaveNewReplyCountCollector(
    private val fragment: ForumFragment,
) : FlowCollector<ReplySentEvent> {
    override suspend fun emit(value: ReplySentEvent) {
        fragment.saveNewReplyCountToResult(value)
    }
}
