/*
 * Builds its whole screen in code from the intent: an HTML text view, one EditText per gap counted
 * in that text, and a validate button, all inside a ScrollView. Callers build the intent with
 * createIntent and read the result with getAnswersFromResult, which share the private extra keys.
 * Field values survive recreation through onSaveInstanceState, and both validate and back go
 * through finishWithAnswers, so the caller gets the typed answers either way.
 */
package com.m360.android.player.courseelements.ui.fillthegaps.question.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewAnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import androidx.core.view.doOnLayout
import com.m360.android.player.R
import kotlin.math.hypot

/**
 * Edits the answers of a fill-the-gaps question: the text, then one field per gap. Validating
 * returns the answers with RESULT_OK (to send them); going back returns them with RESULT_CANCELED
 * (to save them). The screen opens from the point ([EXTRA_X], [EXTRA_Y]) that was touched.
 */
class FillTheGapsEditActivity : AppCompatActivity() {

    /**
     * Kept in gap order; currentAnswers reads them in this order, so answer i belongs to gap i.
     */
    private val fields = mutableListOf<EditText>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val htmlText = intent.getStringExtra(EXTRA_HTML_TEXT).orEmpty()
        val answers = intent.getStringArrayListExtra(EXTRA_ANSWERS).orEmpty()
        // A gap is an underlined run of digits only, possibly empty, e.g. "a <u>1</u> b <u></u>"
        // gives two fields; underlined text containing letters is not counted.
        val gapCount = GAP_REGEX.findAll(htmlText.replace("</u><u>", "</u> <u>")).count()

        val content = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        content.addView(TextView(this).apply { text = HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_LEGACY) })
        repeat(gapCount) { index ->
            val field = EditText(this).apply {
                hint = getString(R.string.fill_the_gaps_gap_hint, index + 1)
                // A saved state wins over the intent's answers so edits survive recreation; an
                // index missing on both sides leaves the field empty.
                setText(savedInstanceState?.getStringArrayList(EXTRA_ANSWERS)?.getOrNull(index) ?: answers.getOrNull(index))
            }
            fields += field
            content.addView(field)
        }
        content.addView(Button(this).apply {
            setText(R.string.fill_the_gaps_validate)
            setOnClickListener { finishWithAnswers(Activity.RESULT_OK) }
        })
        val root = ScrollView(this).apply { addView(content) }
        setContentView(root)

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = finishWithAnswers(Activity.RESULT_CANCELED)
        })

        // The reveal runs only on first creation, not after recreation; a missing position
        // defaults to 0, 0.
        if (savedInstanceState == null) revealFrom(root, intent.getIntExtra(EXTRA_X, 0), intent.getIntExtra(EXTRA_Y, 0))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList(EXTRA_ANSWERS, currentAnswers())
    }

    private fun revealFrom(view: View, rawX: Int, rawY: Int) {
        view.doOnLayout {
            // The touched point is in screen coordinates, so the view's on-screen origin is
            // subtracted to make it view-local; the radius is the view's diagonal so the circle
            // covers every corner wherever it starts, e.g. a 300 by 400 view gives 500.
            val location = IntArray(2).also(view::getLocationOnScreen)
            val centerX = rawX - location[0]
            val centerY = rawY - location[1]
            val radius = hypot(view.width.toDouble(), view.height.toDouble()).toFloat()
            ViewAnimationUtils.createCircularReveal(view, centerX, centerY, 0f, radius).start()
        }
    }

    private fun currentAnswers() = ArrayList(fields.map { it.text.toString() })

    private fun finishWithAnswers(resultCode: Int) {
        setResult(resultCode, Intent().putStringArrayListExtra(EXTRA_ANSWERS, currentAnswers()))
        finish()
    }

    companion object {
        private const val EXTRA_HTML_TEXT = "html_text"
        private const val EXTRA_ANSWERS = "answers"
        private const val EXTRA_X = "x"
        private const val EXTRA_Y = "y"
        private val GAP_REGEX = Regex("<u>[0-9]*</u>")

        fun createIntent(context: Context, htmlText: String, answers: List<String>, x: Int, y: Int): Intent =
            Intent(context, FillTheGapsEditActivity::class.java)
                .putExtra(EXTRA_HTML_TEXT, htmlText)
                .putStringArrayListExtra(EXTRA_ANSWERS, ArrayList(answers))
                .putExtra(EXTRA_X, x)
                .putExtra(EXTRA_Y, y)

        fun getAnswersFromResult(data: Intent): List<String>? = data.getStringArrayListExtra(EXTRA_ANSWERS)
    }
}
