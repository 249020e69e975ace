package com.m360.android.feed.ui.view.viewholder.component

import android.widget.ToggleButton
import com.m360.mobile.feed.ui.model.component.LikeToggleData

/**
 * Binds a like toggle: its count text and checked state, and reports a tap as a like or an unlike.
 */
class LikeToggleBinder(private val listener: OnLikeListener?) {

    fun bindLikeToggle(toggle: ToggleButton, data: LikeToggleData) {
        // The listener is cleared before the state is set, so binding does not report a tap.
        toggle.setOnCheckedChangeListener(null)
        toggle.text = data.count
        toggle.textOn = data.count
        toggle.textOff = data.count
        toggle.isChecked = data.isLiked
        toggle.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                listener?.onLiked(data.likeId, data.likeCollection)
            } else {
                listener?.onUnliked(data.likeId, data.likeCollection)
            }
        }
    }

    interface OnLikeListener {
        fun onLiked(likeId: String, likeCollection: String)
        fun onUnliked(likeId: String, likeCollection: String)
    }
}
