package com.m360.android.validations.detail

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import com.m360.android.design.compose.M360CollapsingTopBar
import com.m360.android.design.compose.TopBarScrollBehavior
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.richtext.RichTextView
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.entity.MediaPreview
import com.m360.mobile.util.Id
import com.m360.mobile.validations.ui.correction.CorrectionDetailUiModel

@Composable
private fun LearnerCorrectionDetailPage(
    state: State<CorrectionDetailUiModel>,
    mediaPreviewsState: State<List<MediaPreview>>,
    onMediaSelected: (Id<Media>) -> Unit,
    richTextViewClickListener: RichTextView.OnClickListener,
    onRetry: () -> Unit,
    onBack: () -> Unit,
    onRetryClicked: () -> Unit,
    onForumClick: () -> Unit,
    onPageChange: (Int) -> Unit,
) {
    // The top bar collapse behavior is driven by this scroll state.
    val scrollState = rememberScrollState()
    // The expanded top bar height is converted from dp to pixels with the current density.
    val maxHeight = with(LocalDensity.current) { 164.dp.toPx() }
    val minHeight = with(LocalDensity.current) { 56.dp.toPx() }
    // The top bar collapses from maxHeight down to minHeight as the content scrolls.
    val scrollBehavior = TopBarScrollBehavior.create(minHeight, maxHeight, scrollState)

    // The nested scroll connection sends content scroll events to the top bar collapse behavior.
    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            M360Theme(true) {
                // The same scrollBehavior.state is passed to the bar and its content, so both
                // follow one collapse progress.
                M360CollapsingTopBar(scrollBehavior.state, onBack, Modifier.fillMaxWidth()) {
                    TopBarContent(state, scrollBehavior.state)
                }
            }
        },
        content = {
            when (val currentState = state.value) {
                // Each branch applies the Scaffold padding so the content is not drawn under the
                // top bar.
                CorrectionDetailUiModel.Loading -> DetailLoading(Modifier.padding(it))
                is CorrectionDetailUiModel.Error -> DetailError(currentState, onRetry, Modifier.padding(it))
                is CorrectionDetailUiModel.Content -> DetailContent(
                    content = currentState,
                    mediaPreviews = mediaPreviewsState.value,
                    onMediaSelected = onMediaSelected,
                    listener = richTextViewClickListener,
                    modifier = Modifier.padding(it),
                    onRetryClicked = onRetryClicked,
                    onForumClick = onForumClick,
                    onPageChange = onPageChange,
                )
            }
        },
    )
}
