/*
 * Card for one highlighted forum message showing the author's avatar, name, job, elapsed time, the
 * message, and like and reply counts. XML attributes can prefill it, and bind then fills it from a
 * ForumHighlightUiModel. Counts are formatted for the current locale, spoken descriptions are set,
 * and the like and reply icons are tinted white when the user has liked or replied. Clicks on the
 * author views, the like area, and the card or reply area call three replaceable lambdas.
 */
package com.m360.android.design.forumhighlights

import android.content.Context
import android.content.res.TypedArray
import android.graphics.PorterDuff.Mode.SRC_IN
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.m360.android.design.R
import com.m360.android.design.databinding.ViewForumHighlightedMessageBinding
import com.m360.android.util.extensions.currentLocale
import com.m360.mobile.design.forumhighlights.ForumHighlightUiModel
import com.m360.mobile.util.ui.setImage

import java.text.NumberFormat

class ForumHighlightView(context: Context, attrs: AttributeSet) : CardView(context, attrs) {

    /**
     * The listeners call whichever lambda is current at click time, so these can be reassigned
     * after construction without registering listeners again.
     */
    var replyClicked: () -> Unit = {}
    var likeClicked: () -> Unit = {}
    var authorClicked: () -> Unit = {}

    /**
     * This initializer runs before init because it is declared first, so the bound views exist
     * when the attributes are applied.
     */
    private val binding = ViewForumHighlightedMessageBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // setupAttributes recycles the TypedArray, so it must not be used after this call.
        context.obtainStyledAttributes(attrs, R.styleable.ForumHighlightView).apply {
            setupAttributes(this, context)
        }

        setupListeners()
    }

    private fun setupAttributes(attributes: TypedArray, context: Context) {
        binding.authorAvatar.setImageDrawable(attributes.getDrawable(R.styleable.ForumHighlightView_authorAvatar))
        binding.authorName.text = attributes.getString(R.styleable.ForumHighlightView_authorName)
        binding.message.text = attributes.getString(R.styleable.ForumHighlightView_message)
        binding.likeCount.text = attributes.getString(R.styleable.ForumHighlightView_likeCount)
        binding.replyCount.text = attributes.getString(R.styleable.ForumHighlightView_replyCount)

        val colorWhite = ContextCompat.getColor(context, R.color.white)

        // Attributes only ever apply the white highlight; when the flag is false, the layout's own
        // colors stay.
        if (attributes.getBoolean(R.styleable.ForumHighlightView_liked, false)) {
            binding.like.setColorFilter(colorWhite, SRC_IN)
            binding.likeCount.setTextColor(colorWhite)
        }

        if (attributes.getBoolean(R.styleable.ForumHighlightView_replied, false)) {
            binding.reply.setColorFilter(colorWhite, SRC_IN)
            binding.replyCount.setTextColor(colorWhite)
        }

        attributes.recycle()
    }

    private fun setupListeners() {
        arrayOf(binding.authorAvatar, binding.authorName).forEach { view ->
            view.setOnClickListener { authorClicked() }
        }

        binding.likeContainer.setOnClickListener { likeClicked() }

        // The card root also reports a reply click, so taps on the card that no child handles open
        // replies.
        arrayOf(binding.root, binding.replyContainer).forEach { view ->
            view.setOnClickListener { replyClicked() }
        }
    }

    fun bind(uiModel: ForumHighlightUiModel) {
        binding.authorAvatar.setImage(uiModel.authorImage)
        binding.authorName.text = uiModel.authorName

        binding.authorJob.text = uiModel.authorJob
        binding.elapsedTime.text = uiModel.elapsedTime
        // The separator shows only when both values are present; for example, a job with no
        // elapsed time hides it.
        binding.authorJobDateSeparator.visibility =
            if (uiModel.authorJob != null && uiModel.elapsedTime != null) VISIBLE else GONE

        binding.message.text = Html.fromHtml(uiModel.message)

        val configuration = context.resources.configuration
        // Applies locale grouping to counts; for example, 1234 shows as 1,234 under an English
        // locale.
        val format = NumberFormat.getInstance(configuration.currentLocale)

        binding.likeCount.text = format.format(uiModel.likeCount)
        binding.replyCount.text = format.format(uiModel.replyCount)

        // The count is passed twice: once to pick the plural form and once as the format argument.
        binding.replyContainer.contentDescription = binding.likeContainer.resources.getQuantityString(
            R.plurals.reply_count,
            uiModel.replyCount,
            uiModel.replyCount
        )

        binding.likeContainer.contentDescription = binding.likeContainer.resources.getQuantityString(
            R.plurals.like_count,
            uiModel.likeCount,
            uiModel.likeCount
        )

        val colorWhite = ContextCompat.getColor(context, R.color.white)
        val colorDoveGray = ContextCompat.getColor(context, R.color.doveGray)

        // Unlike setupAttributes, bind sets both states, so a later bind with a false flag clears
        // an earlier white tint.
        setupColoration(binding.like, binding.likeCount, uiModel.liked, colorWhite, colorDoveGray)
        setupColoration(binding.reply, binding.replyCount, uiModel.replied, colorWhite, colorDoveGray)
    }

    private fun setupColoration(
        img: ImageView,
        text: TextView,
        isHighlighted: Boolean,
        highlightedColor: Int,
        defaultColor: Int,
    ) {
        if (isHighlighted) {
            img.setColorFilter(
                highlightedColor,
                SRC_IN
            )
            text.setTextColor(highlightedColor)
        } else {
            // Clearing the filter shows the icon in its drawable's own color, while the text is
            // set to dove gray.
            img.clearColorFilter()
            text.setTextColor(defaultColor)
        }
    }

}
