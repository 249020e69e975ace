package com.m360.android.reactions.ui.comment.view

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import android.widget.Toast.LENGTH_SHORT
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.reactions.R
import com.m360.mobile.reactions.core.entity.Reactions
import com.m360.mobile.reactions.ui.comment.ReactionCommentContract
import com.m360.mobile.reactions.ui.comment.ReactionCommentContract.UiModel
import com.m360.mobile.reactions.ui.comment.ReactionCommentContract.UiModel.Content
import com.m360.mobile.reactions.ui.comment.ReactionCommentContract.UiModel.Failure
import com.m360.mobile.reactions.ui.comment.ReactionCommentContract.UiModel.Success
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Fragment to add a comment when sending a reaction.
 */
class ReactionCommentDialog : DialogFragment(), ReactionCommentContract.View {

    /**
     * The presenter gets the fragment's lifecycleScope, so its work is tied to this fragment's
     * lifecycle.
     */
    private val presenter: ReactionCommentContract.Presenter by inject { parametersOf(lifecycleScope, this) }
    /**
     * Stays null until the presenter delivers its first Content. Writing it makes the composed
     * view redraw.
     */
    private val uiModelState = mutableStateOf<Content?>(null)

    /**
     * Callback executed when the View is validated.
     */
    var onCommentValidated: ((String) -> Unit)? = null

    /**
     * Callback executed when the View is cancelled.
     */
    var onCommentCancelled: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView {
        val nonNullContext = requireContext()
        return ComposeView(nonNullContext).apply {
            setContent {
                M360Theme(true) {
                    ReactionCommentView(
                        uiModelState = uiModelState,
                        onCancelClicked = ::dismiss,
                        onSendClicked = ::onCommentValidated,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Force !! to assume that bundle extras are not null (should never be null)
        val nonNullArguments = arguments!!
        // The casts and !! throw if the dialog was not built through newInstance. Session and
        // custom media ids may be absent and stay nullable.
        val collection = nonNullArguments.getSerializable(ARG_DIALOG_TARGET_COLLECTION) as Reactions.TargetCollection
        val id = nonNullArguments.getString(ARG_DIALOG_TARGET_ID)!!
        val courseId = nonNullArguments.getString(ARG_DIALOG_COURSE_ID)!!
        val sessionId = nonNullArguments.getString(ARG_DIALOG_SESSION_ID)
        val reactionType = nonNullArguments.getSerializable(ARG_DIALOG_REACTION_TYPE) as Reactions.Type
        val customMediaId = nonNullArguments.getString(ARG_DIALOG_REACTION_CUSTOM_IMAGE_ID)
        // The presenter starts only after the view exists, so its first setUiModel call has a
        // state to update.
        presenter.start(
            targetCollection = collection,
            targetId = id,
            courseId = courseId,
            sessionId = sessionId,
            reactionType = reactionType,
            customMediaId = customMediaId,
        )
        // The window background is made transparent so only the composed content is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.Transparent.value.toInt()))
    }

    override fun setUiModel(uiModel: UiModel) {
        // Only Content is kept for rendering. Success and Failure end the dialog instead of
        // changing what is shown.
        when (uiModel) {
            is Content -> uiModelState.value = uiModel
            is Success -> successAndDismiss()
            is Failure -> failureAndDismiss()
        }
    }

    /**
     * A successful send closes through dismissWithSuccess so the caller does not also get a cancel
     * notification.
     */
    private fun successAndDismiss() {
        Toast.makeText(context, getString(R.string.reaction_comment_sent), LENGTH_SHORT).show()
        dismissWithSuccess()
    }

    /**
     * This uses a plain dismiss, so onCommentCancelled still fires after the failure toast.
     */
    private fun failureAndDismiss() {
        Toast.makeText(context, getString(R.string.reaction_comment_not_sent), LENGTH_SHORT).show()
        dismiss()
    }

    private fun onCommentValidated(comment: String) {
        // When a caller has attached onCommentValidated, the comment goes only to that caller and
        // the presenter never sends it. Without one, the presenter sends it and the outcome comes
        // back through setUiModel.
        onCommentValidated?.let {
            it.invoke(comment)
            dismissWithSuccess()
        } ?: presenter.onCommentValidated(comment)
    }

    private fun dismissWithSuccess() {
        // Clearing the cancel callback before dismissing keeps onDismiss from reporting a
        // cancellation after a comment was actually sent or handed over.
        onCommentCancelled = {}
        dismiss()
    }

    /**
     * This runs for every dismissal: the cancel button, back, an outside tap and a failed send. So
     * a failure is reported to the caller as a cancellation.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onCommentCancelled.invoke()
    }

    companion object {

        /**
         * These keys are shared by newInstance and onViewCreated, so changing one side breaks the
         * other.
         */
        private const val ARG_DIALOG_TARGET_COLLECTION = "dialog_collection_type"
        private const val ARG_DIALOG_TARGET_ID = "dialog_element_id"
        private const val ARG_DIALOG_COURSE_ID = "dialog_course_id"
        private const val ARG_DIALOG_SESSION_ID = "dialog_session_id"
        private const val ARG_DIALOG_REACTION_TYPE = "dialog_reaction_type"
        private const val ARG_DIALOG_REACTION_CUSTOM_IMAGE_ID = "dialog_reaction_custom_media_id"

        /**
         * Create a version of the [ReactionCommentDialog] with specific arguments
         * representing the information about the element targeted by the reaction.
         *
         * **Comment**:
         * * The [sessionId] can be null if the containing view does not
         *   know how to retrieve it.
         * * The reaction [onCommentCancelled] and [onCommentValidated] callbacks can be attached
         *   to the created dialog.
         *
         * @param targetCollection type of the element on which the add comment is done
         * @param targetId id of the element on which the add comment is done
         * @param courseId courseId of the element on which the add comment is done
         * @param sessionId optional sessionId of the element on which the add comment is done
         * @param reactionType type of the reaction
         * @param customMediaId optional id of the custom media of the reaction
         *
         * @return an instance of a [ReactionCommentDialog]
         */
        fun newInstance(
            targetCollection: Reactions.TargetCollection,
            targetId: String,
            courseId: String,
            sessionId: String?,
            reactionType: Reactions.Type,
            customMediaId: String?,
        ): ReactionCommentDialog {
            val commentInputDialog = ReactionCommentDialog()
            // Null session and media ids are still stored under their keys and read back as null.
            commentInputDialog.arguments = bundleOf(
                ARG_DIALOG_TARGET_COLLECTION to targetCollection,
                ARG_DIALOG_TARGET_ID to targetId,
                ARG_DIALOG_COURSE_ID to courseId,
                ARG_DIALOG_SESSION_ID to sessionId,
                ARG_DIALOG_REACTION_TYPE to reactionType,
                ARG_DIALOG_REACTION_CUSTOM_IMAGE_ID to customMediaId,
            )
            return commentInputDialog
        }
    }
}
