/*
 * Draws the detail screen for correcting submissions as a horizontal pager with one page per
 * submission. Each page stacks the question card, the answer media and text, the result, the
 * instructions, the star-rating criteria, the average, the general feedback, an optional forum
 * button and the result buttons. The shown page is kept in a remembered int that starts on the
 * last submission and then follows the pager. That value feeds both the onPageChange callback and
 * the footer in a bottom bar, which overlays the pager when retry is visible or there is more than
 * one submission. Smaller composables cover the loading view, the error placeholder and an error
 * banner that reports itself as shown after three seconds.
 */
package com.m360.android.validations.detail

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.AnimatedBanner
import com.m360.android.design.compose.Banner
import com.m360.android.design.compose.M360ButtonStyle
import com.m360.android.design.compose.M360Button
import com.m360.android.design.compose.placeholder.ErrorPlaceholderView
import com.m360.android.design.compose.placeholder.LoadingView
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.design.compose.theme.toCompose
import com.m360.android.media.ui.mediapreview.view.MediaPreviewContainerView
import com.m360.android.richtext.RichTextView
import com.m360.android.richtext.RichTextComposeView
import com.m360.android.validations.R
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.entity.MediaPreview
import com.m360.mobile.richtext.RichText
import com.m360.mobile.util.Id
import com.m360.mobile.validations.core.entity.Submission
import com.m360.mobile.validations.ui.correction.CorrectionDetailUiModel
import com.m360.mobile.validations.ui.correction.StarRatingUiModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.drop
import kotlin.time.Duration.Companion.seconds

/**
 * Pages are built from model.submissions. Question, instructions and retry state come from the
 * model level, while answer, result, rating and buttons come from each submission. Every user
 * action is passed out through the callbacks; none of them changes the model here.
 */
@Composable
fun DetailContent(
    model: CorrectionDetailUiModel.Content,
    mediaPreviews: List<MediaPreview>,
    onMediaSelected: (Id<Media>) -> Unit,
    richTextViewClickListener: RichTextView.OnClickListener,
    modifier: Modifier = Modifier,
    onResultClick: (Submission.Status) -> Unit = {},
    onRetryClicked: () -> Unit = {},
    onRatingChange: (Int, StarRatingUiModel.CriterionUiModel) -> Unit = { _, _ -> },
    onFeedbackChange: (String, StarRatingUiModel.CriterionUiModel) -> Unit = { _, _ -> },
    onGeneralFeedbackChange: (String) -> Unit = {},
    onForumClick: () -> Unit = {},
    onPageChange: (Int) -> Unit = {},
) {
    // Starts on the last submission, so with three submissions the first page shown is index 2. It
    // is remembered without a key, so later models keep the page the user reached.
    val currentPage = remember {
        mutableIntStateOf(model.submissions.lastIndex)
    }
    // pageCount is a lambda, so the pager reads the current submissions size each time instead of
    // fixing it at creation.
    val pagerState = rememberPagerState(
        initialPage = currentPage.intValue,
        pageCount = { model.submissions.size }
    )
    // Keyed on pagerState, so one collector lives for as long as this pager is in composition and
    // is not restarted on recomposition.
    LaunchedEffect(pagerState) {
        // The first emission is the initial page, not a user page change
        snapshotFlow {
            pagerState.currentPage
        }
            .drop(1)
            .collect { page ->
                currentPage.intValue = page
                // The callback gets a one-based number: moving to index 1 reports 2. The footer
                // below reads the zero-based value instead.
                onPageChange(page+1)
            }
    }
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The page lambda indexes model.submissions directly, so page and submission index are the
        // same number.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            val submission = model.submissions[page]
            // Remembered inside the page lambda, so each page keeps its own scroll position.
            val scrollViewState = rememberScrollState()
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollViewState)
                    .padding(
                        start = 16.dp,
                        end = 16.dp,
                        bottom = 16.dp,
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Question(
                    questionTitle = model.questionTitle,
                    richTextViewOnClickListener = richTextViewClickListener,
                    text = model.questionDescription,
                    modifier = Modifier
                        .padding(top = 16.dp, bottom = 16.dp)
                        .fillMaxWidth(),
                )
                Text(
                    text = stringResource(R.string.answer_title),
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .fillMaxWidth(),
                    color = M360Theme.colors.foregroundNeutralRegular,
                    textAlign = TextAlign.Start,
                    style = M360Theme.typography.smallTitle,
                )
                // The preview list is shared by all pages and is filtered per page. Only previews
                // whose raw id is in this submission's answerMediaIds are shown, so a preview not
                // listed there never appears.
                MediaPreviewContainerView(
                    mediaPreviews = mediaPreviews.filter { item ->
                        submission.answerMediaIds.contains(item.id.raw)
                    },
                    onMediaSelected = onMediaSelected,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 8.dp),
                )
                RichTextComposeView(
                    text = submission.answerText,
                    richTextViewOnClickListener = richTextViewClickListener,
                    modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                )
                Divider(
                    color = M360Theme.colors.borderRegular,
                    thickness = 1.dp,
                    modifier = Modifier.padding(top = 24.dp, bottom = 32.dp),
                )
                Text(
                    text = submission.submissionText,
                    modifier = Modifier
                        .padding(bottom = 12.dp)
                        .fillMaxWidth(),
                    color = M360Theme.colors.foregroundNeutralRegular,
                    textAlign = TextAlign.Start,
                    style = M360Theme.typography.mediumCaptionBold,
                )
                // Without a result, nothing is drawn between the submission text and the spacer.
                submission.result?.let {
                    Result(it)
                }
                Spacer(modifier = Modifier.height(32.dp))
                Instructions(
                    text = model.instructions,
                    listener = richTextViewClickListener
                )
                // Criterion rows appear only when both starRating and its criteria are non-null.
                // They share the rating and feedback callbacks, which receive the criterion so the
                // caller can tell them apart.
                submission.starRating?.criteria?.forEach {
                    RatingElement(
                        criterion = it,
                        onRatingChange = onRatingChange,
                        onFeedbackChange = onFeedbackChange
                    )
                }
                Average(
                    model = submission.starRating?.average,
                    modifier = Modifier.padding(bottom = 24.dp)
                )
                // With no starRating, isEditable == true is false and a null feedback counts as
                // empty, so no divider is drawn. It appears only when general feedback is editable
                // or already holds text.
                if (submission.starRating?.generalFeedback?.isEditable == true || !submission.starRating?.generalFeedback?.feedback.isNullOrEmpty()) {
                    Divider(
                        color = M360Theme.colors.borderRegular,
                        thickness = 1.dp,
                        modifier = Modifier.padding(bottom = 24.dp),
                    )
                }
                GeneralFeedback(
                    model = submission.starRating?.generalFeedback,
                    onGeneralFeedbackChange = onGeneralFeedbackChange
                )
                // The divider and the centred forum button appear only when forumButtonText is
                // non-null. That text becomes the button label.
                submission.forumButtonText?.let {
                    Divider(
                        color = M360Theme.colors.borderRegular,
                        thickness = 1.dp,
                        modifier = Modifier.padding(vertical = 32.dp),
                    )
                    ForumButton(
                        onClick = onForumClick,
                        modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
                        text = it
                    )
                }
                Spacer(modifier = Modifier.height(32.dp))
                // With no starRating, the buttons are enabled, because the fallback is true.
                ButtonsContainer(
                    isVisible = submission.isEditable,
                    onResultClick = onResultClick,
                    isEnabled = submission.starRating?.submissionEnabled ?: true
                )
                Spacer(modifier = Modifier.height(54.dp))
                // The extra 68dp is added under the same size > 1 condition that shows the footer,
                // leaving room to scroll the last content above the overlaid bottom bar.
                if (model.submissions.size > 1) Spacer(modifier = Modifier.height(68.dp))
            }
        }
        // As the later child of the Box and aligned to the bottom, this bar is drawn over the
        // pager, and its white background hides the content beneath it.
        if (model.isRetryButtonVisible || model.submissions.size > 1) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Divider(
                    color = M360Theme.colors.borderRegular,
                    modifier = Modifier.fillMaxWidth(),
                )
                // The button can be visible yet disabled, because visibility and enabled state are
                // separate model flags.
                if(model.isRetryButtonVisible) {
                    M360Button(
                        onClick = { onRetryClicked() },
                        text = stringResource(R.string.retry),
                        style = M360ButtonStyle.Primary,
                        modifier = Modifier.fillMaxWidth().padding(16.dp),
                        isEnabled = model.isRetryButtonEnabled
                    )
                }
                // currentIndex is the zero-based page, updated by the snapshotFlow collector
                // above.
                if (model.submissions.size > 1) SubmissionFooter(
                    count = model.submissions.size,
                    currentIndex = currentPage.intValue
                )
            }
        }
    }
}

/**
 * Draws the optional icon beside the result text. The text is upper-cased and coloured from the
 * result's own colour, converted for Compose.
 */
@Composable
private fun Result(
    result: CorrectionDetailUiModel.Content.Result,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        ResultIcon(
            resultIcon = result.icon,
            modifier = Modifier.size(24.dp)
        )
        Text(
            text = result.text.uppercase(),
            modifier = Modifier.fillMaxWidth(),
            color = result.color.toCompose(),
            textAlign = TextAlign.Start,
            style = M360Theme.typography.smallTitle,
        )
    }
}

/**
 * Draws the question inside a card. When text is non-null, the bottom padding drops to 0dp, so the
 * rich text view sits right on the card edge. When text is null, 16dp keeps the title off that
 * edge.
 */
@Composable
fun Question(
    questionTitle: String,
    text: RichText?,
    richTextViewOnClickListener: RichTextView.OnClickListener,
    modifier: Modifier = Modifier,
) {
    Card(
        shape = RoundedCornerShape(4.dp),
        elevation = 4.dp,
        modifier = modifier,
    ) {
        Column(
            modifier = Modifier.padding(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp,
                bottom = if (text != null) 0.dp else 16.dp,
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = questionTitle,
                color = M360Theme.colors.foregroundNeutralBold,
                style = M360Theme.typography.bodyBold,
            )
            Spacer(modifier = Modifier.height(4.dp))
            RichTextComposeView(
                text = text,
                richTextViewOnClickListener = richTextViewOnClickListener,
            )
        }
    }
}

/**
 * Draws nothing when text is null, so the trailing 32dp spacer is added only when instructions
 * exist.
 */
@Composable
private fun Instructions(
    text: RichText?,
    listener: RichTextView.OnClickListener,
) {
    if (text != null) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.instructions_title),
                color = M360Theme.colors.foregroundNeutralRegular,
                style = M360Theme.typography.bodyBold,
            )
            Spacer(modifier = Modifier.height(4.dp))
            RichTextComposeView(
                text = text,
                richTextViewOnClickListener = listener
            )
            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}

/**
 * Shows the current error message of a Content model as a banner at the bottom of the screen. Any
 * other model state, or a null message, hides the banner.
 */
@Composable
fun DetailErrorBanner(
    state: State<CorrectionDetailUiModel>,
    onErrorMessageShown: () -> Unit,
) {
    // A safe cast, so loading or error states yield null and never reach errorMessage.
    val message = when (val content = state.value as? CorrectionDetailUiModel.Content) {
        null -> null
        else -> content.errorMessage
    }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // Visibility follows whether a message exists, so the banner animates out once the caller
        // clears the message.
        AnimatedBanner(message != null) {
            message?.let { text ->
                Banner(text)
                // The constant key starts the timer once while this branch stays composed. A new
                // non-null message arriving before the banner hides does not restart the
                // three-second delay.
                LaunchedEffect("banner") {
                    delay(3.seconds)
                    // Called after three seconds. The caller is expected to clear errorMessage,
                    // which hides the banner through the check above.
                    onErrorMessageShown()
                }
            }
        }
    }
}

/**
 * Centres the placeholder for the model's error in the full available space and wires its retry
 * action to onRetry.
 */
@Composable
fun DetailError(
    uiModel: CorrectionDetailUiModel.Error,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        ErrorPlaceholderView(uiModel.error, onRetry)
    }
}

/**
 * Centres the loading indicator in the full available space.
 */
@Composable
fun DetailLoading(
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        LoadingView()
    }
}

/**
 * Accepts a nullable drawable id and draws nothing when it is null, so a result without an icon
 * leaves only the gap from the row's spacing.
 */
@Composable
fun ResultIcon(
    @DrawableRes resultIcon: Int?,
    modifier: Modifier = Modifier,
) {
    if (resultIcon != null) Image(
        painter = painterResource(id = resultIcon),
        contentDescription = "Result Icon",
        modifier = modifier,
    )
}

/**
 * Shows three actions in order: reject, try again and validate. They send Failure, ToRetry and
 * Success to onResultClick. When isVisible is false, nothing is drawn. When isEnabled is false,
 * each button switches to its disabled drawable and stops taking clicks.
 */
@Composable
private fun ButtonsContainer(
    isEnabled: Boolean,
    isVisible: Boolean,
    onResultClick: (Submission.Status) -> Unit,
) {
    if (isVisible) Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        ResultButton(
            resId = if (isEnabled) R.drawable.ic_failure else R.drawable.ic_failure_disabled,
            contentDescription = "Failure Icon",
            isEnabled = isEnabled,
            text = stringResource(R.string.reject_result),
            onClick = {
                onResultClick(Submission.Status.Failure)
            }
        )
        Spacer(modifier = Modifier.width(40.dp))
        ResultButton(
            resId = if (isEnabled) R.drawable.ic_to_retry else R.drawable.ic_to_retry_disabled,
            contentDescription = "Retry Icon",
            isEnabled = isEnabled,
            text = stringResource(R.string.try_again_result),
            onClick = {
                onResultClick(Submission.Status.ToRetry)
            }
        )
        Spacer(modifier = Modifier.width(40.dp))
        ResultButton(
            resId = if (isEnabled) R.drawable.ic_success else R.drawable.ic_success_disabled,
            contentDescription = "Success Icon",
            isEnabled = isEnabled,
            text = stringResource(R.string.validate_result),
            onClick = {
                onResultClick(Submission.Status.Success)
            }
        )
    }
}

/**
 * Stacks a 48dp image inside an IconButton over a centred label. The enabled flag controls both
 * clickability and the label colour, so a disabled button shows the disabled text colour.
 */
@Composable
private fun ResultButton(
    @DrawableRes resId: Int,
    contentDescription: String,
    isEnabled: Boolean,
    text: String,
    onClick: () -> Unit
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        IconButton(
            onClick = onClick,
            modifier = Modifier.padding(horizontal = 8.dp),
            enabled = isEnabled
        ) {
            Image(
                painter = painterResource(id = resId),
                contentDescription = contentDescription,
                modifier = Modifier.size(48.dp),
                contentScale = ContentScale.Fit,
            )
        }
        Text(
            text = text,
            modifier = Modifier.padding(top = 4.dp),
            style = M360Theme.typography.bodyBold,
            color = if (isEnabled) {
                M360Theme.colors.foregroundNeutralRegular
            } else M360Theme.colors.foregroundNeutralDisabled,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Wraps the shared button in its secondary style. The caller supplies the label and alignment.
 */
@Composable
private fun ForumButton(
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier,
) {
    M360Button(
        onClick = onClick,
        text = text,
        modifier = modifier,
        style = M360ButtonStyle.Secondary,
    )
}
