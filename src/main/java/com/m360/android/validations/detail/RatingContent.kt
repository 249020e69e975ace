/*
 * Draws the star-rating parts of a validation detail screen, using StarRatingBlock for each: one
 * block per criterion, an optional average and an optional general feedback block. Each function
 * copies its UI model's fields into the block, converting M360Color values to Paint through
 * toPaint. The two criterion callbacks also pass the criterion back, so the caller can tell which
 * one changed.
 */
package com.m360.android.validations.detail

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.starrating.StarRatingBlock
import com.m360.android.design.compose.starrating.StarRatingData
import com.m360.android.design.compose.theme.toCompose
import com.m360.mobile.design.M360Color
import com.m360.mobile.validations.ui.correction.StarRatingUiModel

@Composable
fun RatingElement(
    criterion: StarRatingUiModel.CriterionUiModel,
    onRatingChange: (Int, StarRatingUiModel.CriterionUiModel) -> Unit,
    onFeedbackChange: (String, StarRatingUiModel.CriterionUiModel) -> Unit,
) {
    val modifier = Modifier
        .fillMaxWidth()
        .padding(bottom = 32.dp)

    // The criterion's grade is converted to Float for StarRatingData. The lambdas capture this
    // criterion, so the parent gets a call like (4, criterion) rather than just 4.
    StarRatingBlock(
        title = criterion.text,
        data = StarRatingData(
            grade = criterion.grade.toFloat(),
            captions = criterion.captions,
            starColor = toPaint(criterion.starColor),
            captionColor = toPaint(criterion.captionColor)
        ),
        isEditable = criterion.isEditable,
        modifier = modifier,
        feedbackTitle = criterion.feedbackTitle,
        feedback = criterion.feedback,
        onRatingChange = { rating -> onRatingChange(rating, criterion) },
        onFeedbackChange = { feedback -> onFeedbackChange(feedback, criterion) }
    )
}

@Composable
fun Average(
    model: StarRatingUiModel.AverageUiModel?,
    modifier: Modifier = Modifier
) {
    // Nothing is drawn when the model is null or isVisible is false.
    model?.takeIf { it.isVisible }?.let {
        // The average is always read-only and has no feedback text or change callbacks.
        StarRatingBlock(
            title = it.text,
            data = StarRatingData(
                grade = it.value,
                captions = it.captions,
                starColor = toPaint(it.starColor),
                captionColor = toPaint(it.captionColor)
            ),
            isEditable = false,
            modifier = modifier
        )
    }
}

@Composable
fun GeneralFeedback(
    model: StarRatingUiModel.GeneralFeedbackUiModel?,
    onGeneralFeedbackChange: (String) -> Unit,
) {
    // A null model returns early and draws nothing.
    val generalFeedback = model ?: return

    // A read-only block is only shown when there is feedback to display
    if (generalFeedback.isEditable || !generalFeedback.feedback.isNullOrEmpty()) {
        // With data set to null, this block passes no rating data, only the title and feedback
        // fields.
        StarRatingBlock(
            title = generalFeedback.title,
            data = null,
            isEditable = generalFeedback.isEditable,
            feedbackTitle = generalFeedback.subtitle,
            feedback = generalFeedback.feedback,
            onFeedbackChange = onGeneralFeedbackChange
        )
    }
}

/**
 * Builds a new Paint on each call and sets only its color.
 */
@Composable
private fun toPaint(color: M360Color): Paint =
    Paint().apply { this.color = color.toCompose() }
