/*
 * Turns a post's HTML into styled text on a TextView. bind runs the steps in a fixed order.
 * PostContentHtmlFormatter cleans the HTML. Html.fromHtml parses it, with a MentionHandler built
 * from the post's mentions as its tag handler. fixBulletSpans replaces the bullet spans, and the
 * result is set on the view. Only when clickable is true are links made tappable afterwards.
 */
package com.m360.android.forum.ui.mentions

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.BulletSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.TypedValue
import android.widget.TextView

import com.m360.android.design.ImprovedBulletSpan
import com.m360.mobile.forum.core.entity.PostContent

class PostContentBinder {
    /**
     * Each call builds a new MentionHandler and replaces the view's whole text. With clickable
     * false, the view's current movementMethod is left as it was.
     */
    fun bind(textView: TextView, postContent: PostContent, onMentionClickListener: OnMentionClickListener?, clickable: Boolean = true) {
        val mentionHandler = MentionHandler(
            mentions = postContent.mentions,
            onMentionClickListener = onMentionClickListener
        )

        val spannable = makeSpannable(
            contentHtml = postContent.text,
            mentionHandler = mentionHandler
        )

        val editedSpannable = fixBulletSpans(
            context = textView.context,
            htmlSpannable = spannable
        )

        textView.text = editedSpannable

        if (clickable) {
            textView.movementMethod = LinkMovementMethod.getInstance()
            // Runs after the text is set because Linkify rewrites the TextView's current text. It
            // drops every URL span there, so the HTML links are put back on top of the web and email
            // links it adds.
            val htmlLinks = editedSpannable.getSpans(0, editedSpannable.length, URLSpan::class.java)
            Linkify.addLinks(
                textView,
                Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES
            )
            htmlLinks.forEach {
                (textView.text as Spannable).setSpan(it, editedSpannable.getSpanStart(it), editedSpannable.getSpanEnd(it), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun makeSpannable(contentHtml: String, mentionHandler: MentionHandler): Spanned {

        val formattedContent = PostContentHtmlFormatter().format(contentHtml)

        // On API 24 and above, the overload with flags is used with FROM_HTML_MODE_COMPACT, which
        // separates block elements by one line break instead of two. Older versions have only the
        // overload without flags.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(
                formattedContent,
                Html.FROM_HTML_MODE_COMPACT,
                null,
                mentionHandler
            )
        } else {
            Html.fromHtml(
                formattedContent,
                null,
                mentionHandler
            )
        }
    }

    private fun fixBulletSpans(context: Context, htmlSpannable: Spanned): SpannableStringBuilder {
        val builder = SpannableStringBuilder(htmlSpannable)
        val spansToRemove = builder.getSpans(
            0,
            builder.length,
            BulletSpan::class.java
        )

        val radius = dip(context, BULLET_RADIUS_DP)
        val gapWidth = dip(context, BULLET_GAP_WIDTH_DP)

        // The spans array is read once before the loop, so spans added inside it are not visited.
        // Each replacement keeps the old start and end, but its flags become
        // SPAN_INCLUSIVE_EXCLUSIVE.
        for (span in spansToRemove) {
            val start = builder.getSpanStart(span)
            val end = builder.getSpanEnd(span)

            builder.removeSpan(span)

            val bulletSpan = ImprovedBulletSpan(radius, gapWidth)
            builder.setSpan(bulletSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return builder
    }

    /**
     * Converts dp to pixels using the display density and truncates the result. For example, 3 dp
     * at density 2.0 gives 6 px, and at density 1.5 gives 4.5, which becomes 4.
     */
    private fun dip(context: Context, dipValue: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dipValue.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    }

    companion object {
        private const val BULLET_RADIUS_DP = 3
        private const val BULLET_GAP_WIDTH_DP = 8
    }
}
