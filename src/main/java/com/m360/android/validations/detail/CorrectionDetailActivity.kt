package com.m360.android.validations.detail

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.M360CollapsingTopBar
import com.m360.android.design.compose.TopBarScrollBehavior
import com.m360.android.richtext.RichTextView
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.entity.MediaPreview
import com.m360.mobile.util.Id
import com.m360.mobile.validations.core.entity.Submission
import com.m360.mobile.validations.ui.correction.CorrectionDetailUiModel
import com.m360.mobile.validations.ui.correction.StarRatingUiModel

@Composable
private fun CorrectionDetailPage(
    state: State<CorrectionDetailUiModel>,
    mediaPreviewsState: State<List<MediaPreview>>,
    onMediaSelected: (Id<Media>) -> Unit,
    richTextViewClickListener: RichTextView.OnClickListener,
    onResultClick: (status: Submission.Status) -> Unit,
    onRetry: () -> Unit,
    onErrorMessageShown: () -> Unit,
    onBack: () -> Unit,
    onFeedbackChange: (feedback: String, criterion: StarRatingUiModel.CriterionUiModel) -> Unit,
    onGeneralFeedbackChange: (feedback: String) -> Unit,
    onRatingChange: (rating: Int, criterion: StarRatingUiModel.CriterionUiModel) -> Unit,
    onPageChange: (page: Int) -> Unit
) {
    val density = LocalDensity.current
    // Collapsing range runs from a 56dp bar to 164dp expanded, converted to pixels for the current
    // density, e.g. 56dp is 147px at density 2.625.
    val behavior = TopBarScrollBehavior.create(density.run { 56.dp.toPx() }, density.run { 164.dp.toPx() })
    // Nested scrolling from the body drives the top bar's collapse through the shared behavior.
    Scaffold(
        modifier = Modifier.nestedScroll(behavior.nestedScrollConnection),
        topBar = {
            M360CollapsingTopBar(
                scrollBehavior = behavior.state,
                onBack = onBack,
                modifier = Modifier.fillMaxWidth()
            ) {
                // Header content reads the same state and scroll state, so it can track both the
                // model and how far the bar has collapsed.
                TopBarContent(state = state, behavior = behavior.state)
            }
        }
    ) { paddingValue ->
        when (val model = state.value) {
            is CorrectionDetailUiModel.Content -> DetailContent(
                state = model,
                mediaPreviews = mediaPreviewsState.value,
                onMediaSelected = onMediaSelected,
                richTextViewClickListener = richTextViewClickListener,
                modifier = Modifier.padding(paddingValue),
                onResultClick = onResultClick,
                onRatingChange = onRatingChange,
                onFeedbackChange = onFeedbackChange,
                onGeneralFeedbackChange = onGeneralFeedbackChange,
                onPageChange = onPageChange
            )
            // Each branch applies the scaffold padding so body content is not drawn under the top
            // bar.
            CorrectionDetailUiModel.Loading -> DetailLoading(
                modifier = Modifier.padding(paddingValue)
            )
            is CorrectionDetailUiModel.Error -> DetailError(
                state = model,
                onRetry = onRetry,
                modifier = Modifier.padding(paddingValue)
            )
            else -> {}
        }
        // Drawn after the when block so the error banner appears whichever body state is shown,
        // including alongside loaded content.
        DetailErrorBanner(state = state, onErrorMessageShown = onErrorMessageShown)
    }
}
