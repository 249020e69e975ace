/*
 * Hosts the view-based RichTextView inside Compose. When the text is null, nothing is emitted.
 * Otherwise, every update pass pushes the text and the click listener into the view.
 */
@file:JvmName("RichTextViewKt")

package com.m360.android.richtext

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.m360.mobile.richtext.RichText

@Composable
fun RichTextComposeView(
    text: RichText?,
    richTextViewOnClickListener: RichTextView.OnClickListener,
    modifier: Modifier = Modifier
) {
    if (text != null) {
        AndroidView(
            factory = { context ->
                RichTextView(
                    context = context
                )
            },
            modifier = modifier,
            update = { view: RichTextView ->
                if (view.richText != text) {
                    // The richText setter hides the text view and resets the web view's content,
                    // so the equality check skips that work when recomposition passes equal text.
                    view.richText = text
                }
                view.onClickListener = richTextViewOnClickListener
            }
        )
    }
}
