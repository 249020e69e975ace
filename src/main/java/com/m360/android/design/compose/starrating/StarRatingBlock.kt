/*
 * Builds a rating block as a title, an optional star row drawn from StarRatingData and an optional
 * feedback section. StarRatingBlock lays these out in a column, and the private Title and Feedback
 * helpers render the text parts. Rating and text changes go back to the caller through the two
 * callbacks. Feedback keeps its own remembered copy of the text, and isEditable decides whether
 * that text is an input field or plain text. The previews below cover the combinations of data,
 * feedbackTitle and isEditable.
 */
package com.m360.android.design.compose.starrating

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.EditText
import com.m360.android.design.compose.theme.M360Theme

@Composable
fun StarRatingBlock(
    title: String,
    data: StarRatingData?,
    isEditable: Boolean,
    modifier: Modifier = Modifier,
    feedbackTitle: String? = null,
    feedback: String? = null,
    onRatingChange: (Int) -> Unit = {},
    onFeedbackChange: (String) -> Unit = {},
) {
    Column(modifier) {
        Title(title)

        Spacer(Modifier.height(12.dp))

        // The star row appears only when data is non-null, so passing null leaves just the title
        // and any feedback section.
        data?.let {
            StarRatingView(
                isEditable,
                data.grade,
                data.captions,
                data.starColor,
                data.captionColor,
                Modifier,
                onRatingChange = { onRatingChange(it) }
            )
        }

        // The 16dp gap is added only when both the star row and the feedback section render, so
        // neither section is padded on its own.
        if (data != null && feedbackTitle != null) {
            Spacer(Modifier.height(16.dp))
        }

        // The feedback section depends on feedbackTitle alone, so a feedback string passed without
        // a title is never displayed.
        feedbackTitle?.let {
            Feedback(
                feedbackTitle = it,
                feedback = feedback,
                isEditable = isEditable,
                onFeedbackChange = onFeedbackChange,
            )
        }
    }
}

@Composable
private fun Title(title: String) {
    Text(
        text = title,
        color = M360Theme.colors.foregroundNeutralBold,
        style = M360Theme.typography.bodyRegular,
    )
}

@Composable
private fun Feedback(
    feedbackTitle: String?,
    feedback: String?,
    isEditable: Boolean,
    onFeedbackChange: (String) -> Unit,
) {
    // Seeded from feedback on first composition; remember has no key, so later feedback arguments
    // do not replace what the field holds while this Feedback stays composed.
    var editTextValue by remember { mutableStateOf(feedback) }
    Column(Modifier.fillMaxWidth()) {
        // The title label appears only in editable mode; read-only mode shows the text without it.
        if (feedbackTitle != null && isEditable) {
            Text(
                text = feedbackTitle,
                color = M360Theme.colors.onBackgroundStar,
                style = M360Theme.typography.bodyRegular,
            )
            Spacer(Modifier.height(4.dp))
        }
        if (isEditable) {
            // onValueChange writes the local state first so the field shows each keystroke, then
            // forwards the same string to the caller.
            EditText(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(104.dp),
                text = editTextValue,
                singleLine = false,
                onValueChange = {
                    editTextValue = it
                    onFeedbackChange(it)
                },
                backgroundColor = Color.White,
            )
        } else if (!feedback.isNullOrEmpty()) {
            // Reached only in read-only mode with feedback neither null nor empty, so here
            // feedback is treated as a non-null String; otherwise nothing renders below.
            Text(
                text = feedback,
                color = M360Theme.colors.onBackgroundDove,
                style = M360Theme.typography.bodyRegular,
            )
        }
    }
}

/**
 * Sample with grade 2f, six captions and two Paint colours, shared by the previews and visible
 * across the module.
 */
internal val starRatingPreviewData = StarRatingData(
    2f,
    listOf(
        "",
        "Not ok",
        "Just ok",
        "Great",
        "Great - Top third",
        "Great - Top decile",
    ),
    Paint().apply { color = Color(24, 25, 29) },
    Paint().apply { color = Color(95, 101, 119) },
)

/**
 * Editable with no feedbackTitle, so only the title and star row render.
 */
@Preview
@Composable
private fun EditablePreview() {
    M360Theme {
        StarRatingBlock(
            title = "Rate your satisfaction with this course",
            data = starRatingPreviewData,
            isEditable = true,
        )
    }
}

/**
 * Read-only with both feedbackTitle and feedback, so the feedback text shows without its label.
 */
@Preview
@Composable
private fun ReadOnlyPreview() {
    M360Theme {
        StarRatingBlock(
            title = "Rate your satisfaction with this module",
            data = starRatingPreviewData,
            isEditable = false,
            feedbackTitle = "Feel free to elaborate on your rating...",
            feedback = "Hello, this is my explanation for the rating.",
        )
    }
}

/**
 * No feedbackTitle, so no feedback section renders.
 */
@Preview
@Composable
private fun ReadOnlyNoExplanationPreview() {
    M360Theme {
        StarRatingBlock(
            title = "Rate your satisfaction with this course",
            data = starRatingPreviewData,
            isEditable = false,
            feedback = null,
        )
    }
}

/**
 * data is null, so the title is followed directly by the labelled input field.
 */
@Preview
@Composable
private fun EditableGeneralFeedbackPreview() {
    M360Theme {
        StarRatingBlock(
            title = "What did you like most about this course?",
            data = null,
            isEditable = true,
            feedbackTitle = "Feel free to elaborate...",
            feedback = "I liked this",
        )
    }
}

/**
 * feedbackTitle is omitted, so only the title renders and the feedback string is not shown.
 */
@Preview
@Composable
private fun ReadOnlyGeneralFeedbackPreview() {
    M360Theme {
        StarRatingBlock(
            title = "What did you like most about this course?",
            data = null,
            isEditable = false,
            feedback = "I liked the Introduction",
        )
    }
}

/**
 * With no data and no feedbackTitle, only the title renders.
 */
@Preview
@Composable
private fun AveragePreview() {
    M360Theme {
        StarRatingBlock(
            title = "Rate your satisfaction with this course",
            data = null,
            isEditable = false,
        )
    }
}
