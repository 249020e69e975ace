package com.m360.android.design.reactions

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.util.extensions.animateVisibilityFromBottom
import com.m360.mobile.design.reactions.PlayerReactionsUiModel

/**
 * The bar of reactions shown under a course element: one item per reaction, then a recap of the
 * reactions made. In compact mode the labels are hidden.
 */
class PlayerReactionsBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    var listener: OnReactionClickListener? = null

    private val adapter = PlayerReactionsAdapter(
        onReactionClick = { listener?.onReactionClick(it) },
        onReactionRecapClick = { listener?.onReactionRecapClick() },
    )

    var isCompactMode: Boolean
        get() = adapter.isCompactMode
        set(value) {
            adapter.isCompactMode = value
        }

    init {
        addView(
            RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = this@PlayerReactionsBar.adapter
                itemAnimator = ReactionsAnimator()
            },
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT),
        )
    }

    /**
     * The last ui model set on the bar; null until the first one, so a screen can tell whether the
     * bar has anything to show.
     */
    var uiModel: PlayerReactionsUiModel? = null
        private set

    fun setUiModel(uiModel: PlayerReactionsUiModel) {
        this.uiModel = uiModel
        // Posted: an already selected reaction reports its click from inside the item animation, while
        // the RecyclerView computes its layout, where the adapter may not be told of new reactions.
        post { adapter.setReactions(uiModel.reactions) }
    }

    fun animateVisibilityFromBottom(makeVisible: Boolean) {
        animateVisibilityFromBottom(shouldBeVisible = makeVisible)
    }

    interface OnReactionClickListener {
        fun onReactionClick(clickedReaction: PlayerReactionsUiModel.ReactionUiModel)
        fun onReactionCommented(reactionType: PlayerReactionsUiModel.ReactionViewType, comment: String)
        fun onReactionCommentCancelled()
        fun onReactionRecapClick()
    }
}
