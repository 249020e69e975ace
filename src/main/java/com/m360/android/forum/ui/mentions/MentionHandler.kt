package com.m360.android.forum.ui.mentions

import android.text.Editable
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.text.Html
import com.m360.mobile.forum.core.entity.Mention
import org.xml.sax.XMLReader

/**
 * Tag handler of the post HTML: the text between a "mention" tag pair becomes a clickable span for
 * the next mention of the post, in order; the renamed spans (androidSpan) keep only their text.
 */
internal class MentionHandler(
    private val mentions: List<Mention>,
    private val onMentionClickListener: OnMentionClickListener?,
) : Html.TagHandler {

    private var mentionIndex = 0
    private var mentionStart = -1

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        if (!tag.equals(MENTION_TAG, ignoreCase = true)) return
        if (opening) {
            mentionStart = output.length
        } else if (mentionStart >= 0) {
            val mention = mentions.getOrNull(mentionIndex++)
            if (mention != null && output.length > mentionStart) {
                output.setSpan(MentionSpan(mention), mentionStart, output.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            mentionStart = -1
        }
    }

    private inner class MentionSpan(private val mention: Mention) : ClickableSpan() {
        override fun onClick(widget: View) {
            if (mention.isGroup) {
                onMentionClickListener?.onGroupMentionClick(mention)
            } else {
                onMentionClickListener?.onUserMentionClick(mention)
            }
        }
    }

    private companion object {
        const val MENTION_TAG = "mention"
    }
}
