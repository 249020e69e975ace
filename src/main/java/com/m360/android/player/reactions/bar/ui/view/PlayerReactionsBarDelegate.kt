/*
 * Keeps a click listener, a dialog host and the bar view, all set once through init. It serves two
 * entry points: setUiModel switches the bar's visibility and content, and handleNavigation opens
 * the summary or comment dialog through the host or shows an offline toast. Until init runs, every
 * entry point that needs the bar, host or listener does nothing. The comment dialog reads the
 * current attempt from the course player repository to fill its course and session ids.
 */
package com.m360.android.player.reactions.bar.ui.view

import android.widget.Toast
import androidx.core.view.isVisible
import com.m360.android.design.reactions.PlayerReactionsBar
import com.m360.android.player.R
import com.m360.android.player.reactions.summary.ui.view.ReactionSummaryDialogFragment
import com.m360.android.reactions.ui.comment.view.ReactionCommentDialog
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.player.courseplayer.core.boundary.CoursePlayerRepository
import com.m360.mobile.player.reactions.bar.navigation.ReactionsBarNavigation
import com.m360.mobile.player.reactions.bar.ui.ReactionsBarUiModel
import com.m360.mobile.reactions.core.entity.Reactions
import com.m360.mobile.util.toId

/**
 * Shared view side of the reactions bar under a course element: shows the bar's ui model and
 * turns the bar's navigation into dialogs shown by the host.
 */
class PlayerReactionsBarDelegate(private val coursePlayerRepository: CoursePlayerRepository) {

    /**
     * All three stay null until init, and nothing in this class clears them again.
     */
    private var listener: PlayerReactionsBar.OnReactionClickListener? = null
    private var host: DialogFragmentHost? = null
    private var bar: PlayerReactionsBar? = null

    /**
     * Must run before setUiModel or handleNavigation. The bar's reaction clicks go straight to the
     * listener, not through this class.
     */
    fun init(listener: PlayerReactionsBar.OnReactionClickListener, host: DialogFragmentHost, bar: PlayerReactionsBar) {
        this.listener = listener
        this.host = host
        this.bar = bar
        bar.listener = listener
    }

    fun setUiModel(uiModel: ReactionsBarUiModel) {
        val bar = bar ?: return
        when (uiModel) {
            // Loading hides the bar just as Hidden does; only Content makes it visible.
            ReactionsBarUiModel.Hidden, ReactionsBarUiModel.Loading -> bar.isVisible = false
            is ReactionsBarUiModel.Content -> {
                // The content is set before the bar is shown, so the bar appears already filled.
                bar.setUiModel(uiModel.content)
                bar.isVisible = true
            }
        }
    }

    fun handleNavigation(navigation: ReactionsBarNavigation) {
        when (navigation) {
            is ReactionsBarNavigation.ShowReactionsSummary -> showSummary(navigation)
            is ReactionsBarNavigation.AskComment -> askComment(navigation)
            ReactionsBarNavigation.ShowError -> bar?.let {
                Toast.makeText(it.context, R.string.reaction_offline_error, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showSummary(navigation: ReactionsBarNavigation.ShowReactionsSummary) {
        // Element target collections share their raw names with the course element types.
        val type = CourseElement.Type.init(navigation.targetCollection.raw) ?: return
        host?.show(ReactionSummaryDialogFragment.newInstance(type, navigation.targetId.toId()))
    }

    /**
     * The comment typed in the dialog goes back to the listener, which sends it with the element
     * the bar belongs to; the dialog itself sends nothing.
     */
    private fun askComment(navigation: ReactionsBarNavigation.AskComment) {
        val listener = listener ?: return
        // With no current attempt the context is null, so the session id below is null too.
        val context = coursePlayerRepository.attempt?.context
        val courseId = context?.courseId?.raw.orEmpty()
        // Only a path attempt context carries a session id; any other context passes null.
        val dialog = ReactionCommentDialog.newInstance(
            targetCollection = Reactions.TargetCollection.COURSE,
            targetId = courseId,
            courseId = courseId,
            sessionId = (context as? AttemptContext.Path)?.pathSessionId,
            reactionType = Reactions.Type.valueOf(navigation.reactionType.name),
            customMediaId = null,
        )
        // On validation, the listener gets the reaction type from the navigation and the typed
        // comment; cancelling only notifies it.
        dialog.onCommentValidated = { comment -> listener.onReactionCommented(navigation.reactionType, comment) }
        dialog.onCommentCancelled = { listener.onReactionCommentCancelled() }
        host?.show(dialog)
    }
}
