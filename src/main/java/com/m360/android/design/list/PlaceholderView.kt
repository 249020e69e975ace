/*
 * Builds its children in code instead of inflating a layout: an image, a title, a description and
 * a button, stacked, centred and padded. bind shows an ErrorUiModel, and the button calls whatever
 * listener is stored when it is clicked, so the listener can be set before or after bind.
 */
package com.m360.android.design.list

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.m360.android.design.R
import com.m360.mobile.design.ErrorUiModel

/**
 * Placeholder shown instead of a list: an image, a title, a description and an optional action
 * button, filled from an [ErrorUiModel].
 */
class PlaceholderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val imageView = ImageView(context)
    private val titleView = TextView(context)
    private val descriptionView = TextView(context)
    private val actionButton = Button(context)
    /**
     * Stays null until setOnActionButtonClickListener is called; a click before then does nothing.
     */
    private var onActionButtonClick: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // 32 dp converted to pixels; the sizes and margins below go through dp too.
        val padding = dp(32)
        setPadding(padding, padding, padding, padding)
        addView(imageView, LayoutParams(dp(120), dp(120)))
        titleView.apply {
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            setTextColor(0xFF18191D.toInt())
        }
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { topMargin = dp(24) })
        descriptionView.apply {
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(context.getColor(R.color.doveGray))
        }
        addView(descriptionView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { topMargin = dp(12) })
        actionButton.isVisible = false
        actionButton.setOnClickListener { onActionButtonClick?.invoke() }
        addView(actionButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { topMargin = dp(24) })
    }

    fun bind(error: ErrorUiModel) {
        imageView.setImageResource(error.icon)
        titleView.text = error.title
        descriptionView.text = error.errorDescription
        // An empty description is hidden rather than left as a blank gap.
        descriptionView.isVisible = error.errorDescription.isNotEmpty()
        val actionText = error.actionText
        actionButton.text = actionText
        // Only a null action text hides the button; an empty string still shows it.
        actionButton.isVisible = actionText != null
    }

    fun setOnActionButtonClickListener(listener: () -> Unit) {
        onActionButtonClick = listener
    }

    /**
     * Scales by screen density and truncates: at density 2.625, dp(32) is 84 and dp(120) is 315.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()
}
