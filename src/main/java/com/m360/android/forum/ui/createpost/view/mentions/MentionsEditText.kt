package com.m360.android.forum.ui.createpost.view.mentions

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.widget.EditText
import com.m360.android.design.resolveAttribute
import com.m360.android.forum.R
import com.m360.mobile.forum.ui.createpost.model.CreatePostUiModel

/**
 * Shows [message] in the edit text, its mentions as spans, and puts the cursor where the message
 * says. Nothing changes when the edit text already shows this message, so the text being typed is
 * not reset by the model it produced.
 */
fun EditText.setMessage(message: CreatePostUiModel.Message) {
    val current = text
    if (current != null && current.toString() == message.text &&
        current.toMessage(message.cursorPosition).mentions == message.mentions
    ) return
    val color = context.resolveAttribute(androidx.appcompat.R.attr.colorAccent).data
    val builder = SpannableStringBuilder(message.text)
    message.mentions
        .filter { it.start >= 0 && it.start + it.text.length <= message.text.length }
        .forEach {
            builder.setSpan(MentionSpan(it, color), it.start, it.start + it.text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    setTag(R.id.mentionsSettingMessage, true)
    setText(builder)
    setTag(R.id.mentionsSettingMessage, false)
    setSelection(message.cursorPosition.coerceIn(0, length()))
}
