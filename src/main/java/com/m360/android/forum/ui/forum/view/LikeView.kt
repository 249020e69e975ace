/*
 * A text view that shows a like drawable at its start and the count as its text. The liked and
 * likeCount setters update selection, alpha and text, so callers set these two properties. A click
 * flips liked and changes the count locally before telling the listener, so the view shows the
 * change at once.
 */
package com.m360.android.forum.ui.forum.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.m360.android.forum.R

/**
 * The like button of a post or a reply: a thumb and the like count. A click toggles the state and
 * tells the listener, which sends the like or the unlike.
 */
class LikeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    interface Listener {
        fun onLike()
        fun onUnlike()
    }

    var listener: Listener? = null

    var liked: Boolean = false
        set(value) {
            field = value
            isSelected = value
            alpha = if (value) 1f else UNLIKED_ALPHA
        }

    var likeCount: Int = 0
        set(value) {
            field = value
            // A zero or negative count shows no number, only the drawable.
            text = if (value > 0) value.toString() else ""
        }

    init {
        setCompoundDrawablesRelativeWithIntrinsicBounds(
            ContextCompat.getDrawable(context, R.drawable.ic_reaction_like), null, null, null
        )
        compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.like_view_drawable_padding)
        // Going through the setter applies the unliked alpha and selection at creation, which the
        // field's initial value alone does not do.
        liked = false
        setOnClickListener {
            if (liked) {
                liked = false
                // coerceAtLeast keeps the count at 0 when an unlike comes with the count already
                // at 0.
                likeCount = (likeCount - 1).coerceAtLeast(0)
                listener?.onUnlike()
            } else {
                liked = true
                likeCount += 1
                listener?.onLike()
            }
        }
    }

    private companion object {
        const val UNLIKED_ALPHA = 0.5f
    }
}
