/*
 * Shows a Compose-based dialog where the user adds a text comment to a reaction before it is sent.
 * newInstance packs the reaction target into the fragment arguments, and onViewCreated reads them
 * back to start the presenter. The presenter answers through setUiModel: Content is stored in a
 * Compose state that ReactionCommentView reads, while Success or Failure show a toast and close
 * the dialog. A typed comment goes either to a host-supplied onCommentValidated callback or to the
 * presenter. onCommentCancelled runs on every dismissal unless dismissWithSuccess has cleared it
 * first.
 */
package com.m360.android.reactions.ui.comment.view

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import android.widget.Toast.LENGTH_SHORT
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.m360.android.design.compose.M360Button
import com.m360.android.design.compose.M360ButtonStyle
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.media.ui.image.rememberMediaContentPainter
import com.m360.android.reactions.R
import com.m360.mobile.reactions.core.entity.Reactions
import com.m360.mobile.reactions.ui.CustomReactionImage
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
     * Koin resolves the presenter lazily on first access, passing the fragment's lifecycleScope
     * and this view as parameters, so the presenter reports back through setUiModel.
     */
    private val presenter: ReactionCommentContract.Presenter by inject { parametersOf(lifecycleScope, this) }
    /**
     * Latest Content from the presenter, or null until the first one arrives; while null,
     * ReactionCommentView draws only the empty rounded card.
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

    /**
     * Close and Ignore are both bound to dismiss, so they pass through onDismiss and fire
     * onCommentCancelled. Send is bound to the private onCommentValidated(String) method, not to
     * the nullable callback property of the same name.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                M360Theme(true) {
                    ReactionCommentView(
                        state = uiModelState,
                        onClose = ::dismiss,
                        onSendComment = ::onCommentValidated,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }
    }

    /**
     * Expects the arguments written by newInstance: a missing bundle, target id or course id
     * throws here, while session id and custom media id may be null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Force !! to assume that bundle extras are not null (should never be null)
        val nonNullArguments = arguments!!
        // Both enum values were stored as Serializable by bundleOf, and the cast to a non-null
        // type throws if the key is absent.
        val collection = nonNullArguments.getSerializable(ARG_DIALOG_TARGET_COLLECTION) as Reactions.TargetCollection
        val id = nonNullArguments.getString(ARG_DIALOG_TARGET_ID)!!
        val courseId = nonNullArguments.getString(ARG_DIALOG_COURSE_ID)!!
        val sessionId = nonNullArguments.getString(ARG_DIALOG_SESSION_ID)
        val reactionType = nonNullArguments.getSerializable(ARG_DIALOG_REACTION_TYPE) as Reactions.Type
        val customMediaId = nonNullArguments.getString(ARG_DIALOG_REACTION_CUSTOM_IMAGE_ID)
        presenter.start(
            targetCollection = collection,
            targetId = id,
            courseId = courseId,
            sessionId = sessionId,
            reactionType = reactionType,
            customMediaId = customMediaId,
        )
        // Clears the default window background so the rounded card drawn by ReactionCommentView is
        // what shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.Transparent.value.toInt()))
    }

    /**
     * Content replaces the state and recomposes the view; Success and Failure both end the dialog,
     * after a different toast.
     */
    override fun setUiModel(uiModel: UiModel) {
        when (uiModel) {
            is Content -> uiModelState.value = uiModel
            is Success -> successAndDismiss()
            is Failure -> failureAndDismiss()
        }
    }

    /**
     * Success clears the cancel callback before closing, so the host is not told the comment was
     * cancelled.
     */
    private fun successAndDismiss() {
        Toast.makeText(context, getString(R.string.reaction_comment_sent), LENGTH_SHORT).show()
        dismissWithSuccess()
    }

    /**
     * Plain dismiss keeps onCommentCancelled in place, so a failed send is reported to the host as
     * a cancellation.
     */
    private fun failureAndDismiss() {
        Toast.makeText(context, getString(R.string.reaction_comment_not_sent), LENGTH_SHORT).show()
        dismiss()
    }

    /**
     * When the host set onCommentValidated, the comment goes to the host and the dialog closes as
     * a success without reaching the presenter. The let block returns Unit, which is non-null, so
     * the presenter branch runs only when no callback is set; the presenter then answers with
     * Success or Failure.
     */
    private fun onCommentValidated(comment: String) {
        onCommentValidated?.let {
            it.invoke(comment)
            dismissWithSuccess()
        } ?: presenter.onCommentValidated(comment)
    }

    /**
     * The reset must come before dismiss, because dismiss leads to onDismiss, which invokes
     * onCommentCancelled.
     */
    private fun dismissWithSuccess() {
        onCommentCancelled = {}
        dismiss()
    }

    /**
     * Runs on every dismissal path (close button, Ignore, failure), so the cancel callback fires
     * unless dismissWithSuccess replaced it with a no-op.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onCommentCancelled.invoke()
    }

    companion object {

        /**
         * Bundle keys shared only by newInstance, which writes them, and onViewCreated, which
         * reads them.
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
            // Arguments are kept in a bundle rather than fields so the fragment can read them
            // again after being recreated. Null session or media ids are stored as null and read
            // back as null.
            val commentInputDialog = ReactionCommentDialog()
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

/**
 * Stateless with respect to the dialog: it reads Content from the given State, keeps the typed
 * text locally and reports only close and send events.
 */
@Composable
fun ReactionCommentView(
    state: State<ReactionCommentContract.UiModel.Content?>,
    onClose: () -> Unit,
    onSendComment: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .background(
                color = M360Theme.colors.backgroundAlabaster,
                shape = RoundedCornerShape(8.dp),
            )
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Until Content arrives the column keeps its background and padding but returns before
        // drawing any children.
        val content = state.value ?: return@Column

        // The typed text lives only in this composition and is not part of the presenter's
        // Content.
        var comment by remember { mutableStateOf("") }

        CloseButton(onClose, modifier = Modifier.align(Alignment.End))

        Spacer(Modifier.height(20.dp))
        Illustration(
            iconRes = content.type.icon,
            customImage = content.customImage,
            contentDescription = content.type.name
        )
        Spacer(Modifier.height(32.dp))
        CommentView(
            title = content.type.title,
            subtitle = content.type.subtitle,
            comment = comment,
            onCommentChanged = { comment = it }
        )
        Spacer(Modifier.height(32.dp))
        // Send is enabled only for non-blank text: "   " keeps it disabled, while " ok " enables
        // it and is sent as typed, spaces included.
        SendButton(onClick = { onSendComment(comment) }, isEnabled = comment.isNotBlank())
        Spacer(Modifier.height(8.dp))
        // Ignore shares onClose with the close icon, so both dismiss the dialog and trigger the
        // cancel callback.
        IgnoreButton(onClose)

        Spacer(Modifier.height(24.dp))
    }
}

@Composable
private fun CloseButton(onClose: () -> Unit, modifier: Modifier = Modifier) {
    // The icon has a null content description, so the button relies on its surroundings for
    // accessibility.
    IconButton(
        onClick = onClose,
        modifier = modifier.size(28.dp),
        content = {
            Icon(
                painter = painterResource(id = R.drawable.ic_modal_close),
                contentDescription = null,
                tint = M360Theme.colors.iconNight,
            )
        },
    )
}

@Composable
private fun Illustration(iconRes: Int, customImage: CustomReactionImage?, contentDescription: String) {
    // Fixed 80dp size, whether the painter comes from a bundled icon or a custom media image.
    Image(
        painter = getPainterResource(iconRes, customImage),
        contentDescription = contentDescription,
        modifier = Modifier.size(80.dp),
    )
}

// Custom image takes precedence over the bundled icon
@Composable
private fun getPainterResource(iconRes: Int, customImage: CustomReactionImage?): Painter =
    if (customImage != null) {
        // When a custom image is present, iconRes is ignored and the painter is built from the
        // image's media content.
        rememberMediaContentPainter(customImage.mediaContent)
    } else {
        painterResource(iconRes)
    }

@Composable
private fun CommentView(title: String, subtitle: String, comment: String, onCommentChanged: (String) -> Unit) {
    // Used by the keyboard Done action to drop focus from the text field.
    val focusManager = LocalFocusManager.current
    Text(
        text = title,
        color = M360Theme.colors.onBackgroundNight,
        style = M360Theme.typography.smallTitle,
        textAlign = TextAlign.Center,
    )
    Spacer(Modifier.height(16.dp))
    Text(
        text = subtitle,
        color = M360Theme.colors.onBackgroundStar,
        style = M360Theme.typography.bodyRegular,
        textAlign = TextAlign.Center,
    )
    Spacer(Modifier.height(8.dp))
    // A single-line field with a Done action. The indicator lines are transparent, so only the
    // rounded gallery-colored background marks the field.
    TextField(
        value = comment,
        onValueChange = onCommentChanged,
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = M360Theme.colors.backgroundGallery,
                shape = RoundedCornerShape(8.dp),
            ),
        singleLine = true,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
        colors = TextFieldDefaults.textFieldColors(
            textColor = M360Theme.colors.onBackgroundNight,
            cursorColor = M360Theme.colors.onBackgroundNight,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
        ),
    )
}

@Composable
private fun SendButton(onClick: () -> Unit, isEnabled: Boolean) {
    // Primary style; its enabled state comes from the caller, which ties it to non-blank text.
    M360Button(
        onClick = onClick,
        text = stringResource(id = R.string.send),
        style = M360ButtonStyle.Primary,
        modifier = Modifier.fillMaxWidth(),
        isEnabled = isEnabled,
    )
}

@Composable
private fun IgnoreButton(onClick: () -> Unit) {
    // Tertiary style and always enabled, so the dialog can be left at any time.
    M360Button(
        onClick = onClick,
        text = stringResource(id = R.string.ignore),
        style = M360ButtonStyle.Tertiary,
        modifier = Modifier.fillMaxWidth(),
    )
}
