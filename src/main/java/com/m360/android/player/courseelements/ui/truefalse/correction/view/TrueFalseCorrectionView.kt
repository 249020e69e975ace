/*
 * Shows the correction for a true/false question: the question text, the user's answer icon tinted
 * with its background color, an optional description-and-media button and a next button whose
 * listener the host supplies. Question text that overflows is detected after layout and cut to
 * fewer lines with an ending ellipsis. A read-more control then opens an alert holding the full
 * text. The description dialog appears only when the view's context is an AppCompatActivity.
 */
package com.m360.android.player.courseelements.ui.truefalse.correction.view

import android.app.AlertDialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.text.TextPaint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.m360.android.design.toColorInt
import com.m360.android.player.R
import com.m360.android.player.correction.ui.view.CorrectionDetailView
import com.m360.android.player.courseelements.ui.decription.view.QuestionDescriptionDialog
import com.m360.android.player.databinding.TrueFalseCorrectionViewBinding
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia
import com.m360.mobile.player.courseelements.ui.truefalse.correction.TrueFalseCorrectionUiModel

class TrueFalseCorrectionView(context: Context) : ConstraintLayout(context),
                                                  CorrectionDetailView {

    private val binding = TrueFalseCorrectionViewBinding.inflate(LayoutInflater.from(context), this, true)

    override fun getScrollingView(): ViewGroup = binding.root

    override fun setNextClickListener(listener: OnClickListener) {
        binding.nextButton.setOnClickListener(listener)
    }

    internal fun setUiModel(uiModel: TrueFalseCorrectionUiModel) = with(binding) {
        setText(uiModel.question)
        // The non-null assertion in this listener relies on the button being hidden whenever
        // descriptionAndMedia is null.
        descriptionMediaButton.setOnClickListener {
            showDescriptionAndMediaDialog(uiModel.descriptionAndMedia!!)
        }
        descriptionMediaButton.isVisible = uiModel.descriptionAndMedia?.let { true } ?: false
        answerCheck.setImageResource(uiModel.userAnswer)
        answerCheck.backgroundTintList = ColorStateList.valueOf(uiModel.userAnswerBackgroundColor.toColorInt(context))
    }

    /**
     * When the context is not an AppCompatActivity, the chain yields null and no dialog is shown.
     */
    private fun showDescriptionAndMediaDialog(descriptionAndMedia: QuestionDescriptionAndMedia) {
        (context as? AppCompatActivity)
            ?.supportFragmentManager
            ?.let {
                QuestionDescriptionDialog
                    .newInstance(descriptionAndMedia)
                    .show(it, null)
            }
    }

    private fun setText(desc: String) = with(binding) {
        text.text = desc
        // Measuring is posted so that it runs after layout, when the view's height and its text
        // layout are known.
        text.post {
            val paint: TextPaint = text.paint
            val bounds = Rect()
            paint.getTextBounds(desc, 0, desc.length, bounds)
            // Compares the height of the wrapped text layout against the space available in the
            // view; text that wraps and fits within the view height does not count as overflowing.
            val textHeight = text.layout?.height ?: bounds.height()
            // For example, a 300 px layout height against a 200 px view with 10 px top and bottom
            // padding gives 300 > 180, so the text counts as overflowing.
            val isEllipsized = textHeight > text.height - text.totalPaddingTop - text.totalPaddingBottom
            if (isEllipsized) {
                readMore.isVisible = true
                // Posting again defers the line count until after the layout caused by showing
                // readMore. With a height of 180 and a lineHeight of 40, integer division gives 4
                // lines, so maxLines becomes 3.
                text.post {
                    val lines = text.height / text.lineHeight
                    text.maxLines = lines - 1
                    text.ellipsize = TextUtils.TruncateAt.END
                }
                readMore.setOnClickListener { showReadMoreAlert(desc) }
            }
        }
    }

    /**
     * The AlertDialog inflates its custom view during show(), so the findViewById lookups below
     * must come after show().
     */
    private fun showReadMoreAlert(desc: String) {
        val dialog = AlertDialog.Builder(this@TrueFalseCorrectionView.context).apply {
            setView(R.layout.read_more_alert)
        }.show()
        // Making background color transparent
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Initializing and setting Views of the alert dialog
        dialog.findViewById<TextView>(R.id.alertText).text = desc
        // The alert's button only dismisses the dialog.
        dialog.findViewById<View>(R.id.alertButton).setOnClickListener {
            dialog.dismiss()
        }
    }
}
