package com.m360.android.richtext

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.m360.android.richtext.databinding.RichTextViewBinding
import com.m360.mobile.richtext.RichText

/**
 * A custom view displaying rich text in a [RichTextWebView], with a [TextView]
 * that is kept hidden when content is updated.
 *
 * It also checks for horizontal scroll in the display mode of the web view.
 */
class RichTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Listener used to handle clicks on links and medias
     */
    interface OnClickListener {
        /**
         * Called when a media identified by an id is clicked.
         *
         * @param mediaId id of the media
         */
        fun onMediaWithIdClick(richTextView: RichTextView, mediaId: String)

        /**
         * Called when a link is clicked.
         *
         * @param url url of the link
         */
        fun onLinkClick(richTextView: RichTextView, url: String): Boolean

        /**
         * Called when a media identified by a URL is clicked.
         *
         * @param mediaUrl url of the media
         */
        fun onMediaWithUrlClick(richTextView: RichTextView, mediaUrl: String)
    }

    var onClickListener: OnClickListener? = null
        set(value) {
            field = value
            binding.webView.onClickListener = value
        }

    private val binding = RichTextViewBinding.inflate(LayoutInflater.from(context), this)

    var onMeasureListener: ((Float) -> Unit)? = null

    var isScrollable: Boolean = false
        set(value) {
            field = value
            binding.webView.isScrollable = value
        }

    var isDarkMode = false
        set(value) {
            field = value
            binding.webView.isDarkMode = value
            val textColor = ContextCompat.getColor(context, if (value) R.color.white else R.color.doveGray)
            binding.textView.setTextColor(textColor)
            updateContent()
        }

    var richText: RichText? = null
        set(value) {
            field = value
            updateContent()
        }

    /**
     * Indicates if the content loaded needs to be scrolled horizontally to be fully displayed.
     */
    val isHorizontalScrollNeeded: Boolean
        get() = binding.webView.isVisible && binding.webView.isHorizontalScrollNeeded()

    init {
        binding.webView.loadingListener = {
            binding.progressView.isVisible = it
        }
        binding.webView.onMeasureListener = {
            if (binding.webView.isVisible) {
                onMeasureListener?.invoke(it)
            }
        }
        binding.textView.addOnLayoutChangeListener { _, top, _, bottom, _, _, _, _, _ ->
            if (binding.textView.isVisible) {
                onMeasureListener?.invoke((bottom - top).toFloat())
            }
        }
        binding.textView.movementMethod = LinkMovementMethod.getInstance()
        clipToPadding = false
    }

    private fun updateContent() {
        binding.textView.isVisible = false
        binding.webView.isVisible = true
        binding.webView.richText = richText
    }
}
