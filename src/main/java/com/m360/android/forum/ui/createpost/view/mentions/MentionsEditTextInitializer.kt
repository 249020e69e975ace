/*
 * Installs one TextWatcher per init call. After every edit it drops mention spans whose text
 * changed, reports the whole text with its remaining spans as a message, and checks for a mention
 * word right before the cursor. The watcher keeps isMentioning, so onMentionSuggestionHidden is
 * sent once when such a word stops, not on each edit. Edits made while the mentionsSettingMessage
 * tag is true are not reported.
 */
package com.m360.android.forum.ui.createpost.view.mentions

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.m360.android.forum.R
import com.m360.mobile.forum.ui.createpost.model.CreatePostUiModel

/**
 * Turns an edit text into a message editor with mentions: each change is reported as a
 * [CreatePostUiModel.Message] (text + mentions kept as spans), and an "@word" typed right before
 * the cursor starts a mention search.
 */
class MentionsEditTextInitializer {

    interface Listener {
        fun onMessageChanged(message: CreatePostUiModel.Message)
        fun onPossibleMentionStarted(word: String, cursorPosition: Int)
        fun onMentionSuggestionHidden()
    }

    fun init(editText: EditText, listener: Listener) {
        editText.addTextChangedListener(object : TextWatcher {
            private var isMentioning = false

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(editable: Editable) {
                // setMessage sets this tag around its setText, so text applied from the model is
                // not sent back as a user change.
                if (editText.getTag(R.id.mentionsSettingMessage) == true) return
                removeBrokenMentions(editable)
                // selectionEnd is negative when the field has no selection; the cursor then falls
                // back to the end of the text.
                val cursor = editText.selectionEnd.takeIf { it >= 0 } ?: editable.length
                listener.onMessageChanged(editable.toMessage(cursor))
                // The message is reported before the mention check, so the listener always holds
                // the current text when a mention search starts.
                val word = mentioningWord(editable, cursor)
                if (word != null) {
                    isMentioning = true
                    listener.onPossibleMentionStarted(word, cursor)
                } else if (isMentioning) {
                    isMentioning = false
                    listener.onMentionSuggestionHidden()
                }
            }
        })
    }

    /**
     * A mention whose text was edited is no longer a mention.
     */
    private fun removeBrokenMentions(editable: Editable) {
        editable.getSpans(0, editable.length, MentionSpan::class.java).forEach { span ->
            val start = editable.getSpanStart(span)
            val end = editable.getSpanEnd(span)
            // A negative start means the span is detached. Otherwise the covered text must still
            // equal the mention's text, so deleting one letter of a mention "Team" (leaving "Tea")
            // removes its span.
            if (start < 0 || editable.substring(start, end) != span.mention.text) editable.removeSpan(span)
        }
    }

    /**
     * The word typed after a '@' right before the cursor, without the '@', or null when none.
     */
    private fun mentioningWord(text: CharSequence, cursor: Int): String? {
        val end = cursor.coerceIn(0, text.length)
        // The search runs backwards from the character before the cursor. For "hi @jo" with cursor
        // 6 it finds index 3, giving word "jo". With cursor 0 the search index is -1 and nothing
        // is found.
        val start = text.lastIndexOf(CreatePostUiModel.Message.MENTION_CHAR, end - 1).takeIf { it >= 0 } ?: return null
        // A mention character that starts an existing span belongs to a finished mention, so it
        // starts no search.
        if (text.getSpans(start, start + 1, MentionSpan::class.java).isNotEmpty()) return null
        val word = text.substring(start + 1, end)
        // Whitespace between the mention character and the cursor ends the word, so "@jo x" gives
        // null. Right after the mention character is typed, the word is empty but not null.
        return word.takeIf { w -> w.none { it.isWhitespace() } }
    }
}

/**
 * Text that is not Spanned carries no spans, so an empty array is returned.
 */
private fun CharSequence.getSpans(start: Int, end: Int, type: Class<MentionSpan>): Array<MentionSpan> =
    (this as? android.text.Spanned)?.getSpans(start, end, type) ?: arrayOf()

/**
 * Each mention is copied with start set to where its span sits now, since edits before it shift
 * it. The list is then ordered by that start.
 */
internal fun Editable.toMessage(cursorPosition: Int) = CreatePostUiModel.Message(
    text = toString(),
    mentions = getSpans(0, length, MentionSpan::class.java)
        .map { it.mention.copy(start = getSpanStart(it)) }
        .sortedBy { it.start },
    cursorPosition = cursorPosition,
)
