/*
 * Draws the ic_cross drawable at a fixed 13 dp, with the localized close string as its
 * accessibility description.
 */
package com.m360.android.reactions.ui.comment.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.m360.android.reactions.R

/**
 * An object with an invoke operator, so call sites can write ReactionCommentDialogCloseIcon() like
 * a plain composable function.
 */
object ReactionCommentDialogCloseIcon {

    @Composable
    operator fun invoke() {
        Image(
            painter = painterResource(id = R.drawable.ic_cross),
            contentDescription = stringResource(id = R.string.close),
            modifier = Modifier.size(13.dp)
        )
    }
}
