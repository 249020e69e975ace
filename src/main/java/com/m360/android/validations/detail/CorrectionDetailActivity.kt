/*
 * Shows the correction detail screen for one element as a Compose page whose content, loading and
 * error states come from a correction presenter. The activity reads the element id from its launch
 * intent and starts the presenter with it. Each user action, such as ratings, feedback, result
 * choice, paging and retry, is wired back to a presenter method. A second presenter loads media
 * previews; it is fed the answer media ids taken from the correction model whenever those ids
 * change.
 */
package com.m360.android.validations.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.M360CollapsingTopBar
import com.m360.android.design.compose.TopBarScrollBehavior
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.media.ui.mediapreview.presenter.MediaPreviewListPresenter
import com.m360.android.richtext.RichTextView
import com.m360.android.richtext.RichTextViewOnClickListener
import com.m360.android.util.presenterInViewModel
import com.m360.android.util.repeatWhenStarted
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.entity.MediaPreview
import com.m360.mobile.util.Id
import com.m360.mobile.validations.core.entity.Submission
import com.m360.mobile.validations.ui.correction.CorrectionDetailPresenter
import com.m360.mobile.validations.ui.correction.CorrectionDetailUiModel
import com.m360.mobile.validations.ui.correction.StarRatingUiModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

/**
 * Stateless page that reads the two states and forwards every callback, so all state changes
 * happen in the presenters the activity passes in.
 */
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
    // The top bar collapses from 164 dp to 56 dp, with both heights converted to pixels using the
    // current density; at density 3, 164 dp becomes 492 px and 56 dp becomes 168 px.
    val behavior = TopBarScrollBehavior.create(density.run { CorrectionDetailActivity.TOOLBAR_COLLAPSED_HEIGHT.dp.toPx() }, density.run { CorrectionDetailActivity.TOOLBAR_EXPANDED_HEIGHT.dp.toPx() })
    // Attaching the behavior's nestedScrollConnection lets scrolling in the body drive the
    // collapsing state of the top bar.
    Scaffold(
        modifier = Modifier.nestedScroll(behavior.nestedScrollConnection),
        topBar = {
            M360CollapsingTopBar(
                state = behavior.state,
                onBack = onBack,
                modifier = Modifier.fillMaxWidth()
            ) {
                TopBarContent(state = state, topBarState = behavior.state)
            }
        }
    ) { paddingValue ->
        when (val model = state.value) {
            is CorrectionDetailUiModel.Content -> DetailContent(
                model = model,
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
            // Loading and error states also take the scaffold padding so they sit below the top
            // bar; any other model variant falls to the empty else branch and renders no body.
            CorrectionDetailUiModel.Loading -> DetailLoading(
                modifier = Modifier.padding(paddingValue)
            )
            is CorrectionDetailUiModel.Error -> DetailError(
                uiModel = model,
                onRetry = onRetry,
                modifier = Modifier.padding(paddingValue)
            )
            else -> {}
        }
        // The banner is emitted after the body in the same content lambda, so it draws on top of
        // it, and it reports back through onErrorMessageShown once shown.
        DetailErrorBanner(state = state, onErrorMessageShown = onErrorMessageShown)
    }
}

internal class CorrectionDetailActivity : AppCompatActivity() {

    /**
     * Reads the id that createIntent stores and throws IllegalStateException when the extra is
     * missing; LazyThreadSafetyMode.NONE skips locking, so this must only be read from one thread.
     */
    private val elementId: String by lazy(LazyThreadSafetyMode.NONE) {
        check(intent.hasExtra(ELEMENT_ID)) { "Extra $ELEMENT_ID is required" }
        intent.getStringExtra(ELEMENT_ID) as String
    }

    private val richTextViewClickListener by lazy { getKoinScope().get<RichTextViewOnClickListener>() }

    /**
     * Starting is a no-op here, so the presenter gets no ids at creation; setupMediaPresenter
     * starts it later with ids from the correction model.
     */
    private val mediaPresenter by presenterInViewModel(
        createPresenter = { scope ->
            getKoinScope().get<MediaPreviewListPresenter> { parametersOf(scope, true) }
        },
        startPresenter = {},
    )

    // Feeds the media ids of all submissions to the media presenter.
    private fun setupMediaPresenter() {
        repeatWhenStarted {
            presenter.uiModel
                .mapNotNull {
                    // Only Content yields ids; loading, error and Content with null submissions
                    // map to null and are dropped, so the media presenter keeps its last ids.
                    // distinctUntilChanged skips a restart when other content fields change but
                    // the flattened id list is equal.
                    when (it) {
                        is CorrectionDetailUiModel.Content -> it.submissions?.flatMap { details -> details.answerMediaIds }
                        else -> null
                    }
                }
                .distinctUntilChanged()
                .collectLatest { mediaIds -> mediaPresenter.start(mediaIds) }
        }
    }

    /**
     * Built through Koin with the view-model scope and started with the element id; the retry
     * callback reuses the same start call.
     */
    private val presenter by presenterInViewModel(
        createPresenter = {
            getKoinScope().get<CorrectionDetailPresenter> { parametersOf(it, true) }
        },
        startPresenter = { start(elementId) },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set up before setContent, so media id collection is in place before the page first
        // composes.
        setupMediaPresenter()
        setContent {
            M360Theme {
                // collectAsState recomposes the page whenever either presenter emits a new model.
                val uiModel = presenter.uiModel.collectAsState()
                val mediaUiModel = mediaPresenter.uiModel.collectAsState()
                // onMediaSelected unwraps the typed Id to its raw value for the media presenter,
                // and onBack simply finishes the activity.
                CorrectionDetailPage(
                    state = uiModel,
                    mediaPreviewsState = mediaUiModel,
                    onMediaSelected = { mediaPresenter.onMediaSelected(it.raw) },
                    richTextViewClickListener = richTextViewClickListener,
                    onResultClick = presenter::onResult,
                    onRetry = { presenter.start(elementId) },
                    onErrorMessageShown = presenter::onErrorMessageShown,
                    onBack = ::finish,
                    onFeedbackChange = presenter::onFeedbackChange,
                    onGeneralFeedbackChange = presenter::onGeneralFeedbackChange,
                    onRatingChange = presenter::onRatingChange,
                    onPageChange = presenter::onPageChange,
                )
            }
        }
    }

    internal companion object {
        private const val ELEMENT_ID = "element_id"

        /**
         * Heights in dp, converted to pixels in CorrectionDetailPage for the collapsing top bar.
         */
        const val TOOLBAR_EXPANDED_HEIGHT = 164

        const val TOOLBAR_COLLAPSED_HEIGHT = 56

        /**
         * Stores the element id under the key that the elementId property checks for, so the
         * launched activity can start its presenter.
         */
        fun createIntent(context: Context, elementId: String): Intent {
            return Intent(context, CorrectionDetailActivity::class.java).apply {
                putExtra(ELEMENT_ID, elementId)
            }
        }
    }
}
