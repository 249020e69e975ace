package com.m360.android.reactions.ui.comment.view

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.m360.android.design.compose.M360Button
import com.m360.android.design.compose.M360ButtonStyle
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.media.ui.image.rememberMediaContentPainter
import com.m360.android.reactions.R
import com.m360.mobile.reactions.ui.CustomReactionImage
import com.m360.mobile.reactions.ui.comment.ReactionCommentContract

/**
 * Dialog body for commenting on a reaction. Closing and ignoring both call onClose; only the Send
 * button reports the comment.
 */
@Composable
fun ReactionCommentView(
    state: State<ReactionCommentContract.UiModel.Content?>,
    onClose: () -> Unit,
    onSendComment: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Scrollable so the content stays reachable when the keyboard or a small screen leaves too
    // little height. The background is applied before padding so the rounded fill spans the padded
    // area.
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
        // While the state holds null the dialog draws only its empty styled column; the early
        // return also means the remembered comment below is not created until content arrives.
        val content = state.value ?: return@Column

        // The draft text lives only in this composition, so it is lost if the content goes null
        // and back, or the view leaves composition.
        var comment by remember { mutableStateOf("") }

        // Aligned to the end edge inside a column whose other children are centered.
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
        // Send stays disabled for empty or whitespace-only input, but the text is passed as typed,
        // untrimmed, once enabled.
        SendButton(onClick = { onSendComment(comment) }, isEnabled = comment.isNotBlank())
        Spacer(Modifier.height(8.dp))
        // Ignore does the same thing as the close icon.
        IgnoreButton(onClose)

        Spacer(Modifier.height(24.dp))
    }
}

@Composable
private fun CloseButton(onClose: () -> Unit, modifier: Modifier = Modifier) {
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
        rememberMediaContentPainter(customImage.mediaContent)
    } else {
        painterResource(iconRes)
    }

@Composable
private fun CommentView(title: String, subtitle: String, comment: String, onCommentChanged: (String) -> Unit) {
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
    // Single-line with a Done action: pressing Done only clears focus to hide the keyboard; it
    // never sends, so the Send button is the only way to submit.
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
    M360Button(
        onClick = onClick,
        text = stringResource(id = R.string.send),
        style = M360ButtonStyle.Primary,
        modifier = Modifier.fillMaxWidth(),
        enabled = isEnabled,
    )
}

@Composable
private fun IgnoreButton(onClick: () -> Unit) {
    M360Button(
        onClick = onClick,
        text = stringResource(id = R.string.ignore),
        style = M360ButtonStyle.Tertiary,
        modifier = Modifier.fillMaxWidth(),
    )
}
