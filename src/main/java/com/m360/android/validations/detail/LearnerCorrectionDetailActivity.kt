/*
 * Shows a learner's correction detail screen built in Compose from two presenters created through
 * Koin via presenterInViewModel. The correction id comes from the intent extra, and every onResume
 * starts the correction presenter with a forced refresh. A coroutine launched with
 * repeatWhenStarted collects the media ids of all answers in the correction model and hands each
 * new list to the media preview presenter. Navigation events from the correction presenter go to
 * the player retry or forum navigator, and any other kind is reported.
 */
package com.m360.android.validations.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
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
import com.m360.android.util.extra
import com.m360.android.util.presenterInViewModel
import com.m360.android.util.repeatWhenStarted
import com.m360.mobile.forum.navigation.ForumNavigation
import com.m360.mobile.forum.navigation.ForumNavigator
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.entity.MediaPreview
import com.m360.mobile.player.navigation.PlayerRetryNavigation
import com.m360.mobile.player.navigation.PlayerRetryNavigator
import com.m360.mobile.util.Id
import com.m360.mobile.util.log.report
import com.m360.mobile.util.navigation.Navigation
import com.m360.mobile.validations.ui.correction.CorrectionDetailUiModel
import com.m360.mobile.validations.ui.correction.LearnerCorrectionDetailPresenter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Picks the body from the correction model: loading, an error screen with retry, or the content
 * with media previews. Reading state.value inside the content lambda lets the body follow
 * presenter updates.
 */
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
    val scrollState = rememberScrollState()
    // The scroll behaviour takes pixel heights, so the dp constants are converted with the current
    // density; for example, 100 dp at density 2 becomes 200 px.
    val maxHeight = with(LocalDensity.current) { CorrectionDetailActivity.TOOLBAR_EXPANDED_HEIGHT.dp.toPx() }
    val minHeight = with(LocalDensity.current) { CorrectionDetailActivity.TOOLBAR_COLLAPSED_HEIGHT.dp.toPx() }
    // One behaviour object drives both the Scaffold's nested scroll connection and the top bar's
    // collapse state, so body scrolling shrinks the bar between minHeight and maxHeight.
    val scrollBehavior = TopBarScrollBehavior.create(minHeight, maxHeight, scrollState)

    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            M360Theme(true) {
                M360CollapsingTopBar(scrollBehavior.state, onBack, Modifier.fillMaxWidth()) {
                    TopBarContent(state, scrollBehavior.state)
                }
            }
        },
        content = {
            when (val currentState = state.value) {
                // Every branch applies the Scaffold's inner padding so the body sits below the top
                // bar.
                CorrectionDetailUiModel.Loading -> DetailLoading(Modifier.padding(it))
                is CorrectionDetailUiModel.Error -> DetailError(currentState, onRetry, Modifier.padding(it))
                is CorrectionDetailUiModel.Content -> DetailContent(
                    model = currentState,
                    mediaPreviews = mediaPreviewsState.value,
                    onMediaSelected = onMediaSelected,
                    richTextViewClickListener = richTextViewClickListener,
                    modifier = Modifier.padding(it),
                    onRetryClicked = onRetryClicked,
                    onForumClick = onForumClick,
                    onPageChange = onPageChange,
                )
            }
        },
    )
}

class LearnerCorrectionDetailActivity : AppCompatActivity() {

    /**
     * Read from the ELEMENT_ID extra set by createIntent, and passed to every presenter start and
     * retry call.
     */
    private val correctionId: String by extra(ELEMENT_ID)

    /**
     * startPresenter is empty, so this presenter does nothing until setupMediaPresenter passes it
     * media ids.
     */
    private val mediaPresenter: MediaPreviewListPresenter by
        presenterInViewModel(
            createPresenter = { scope ->
                getKoinScope().get<MediaPreviewListPresenter> {
                    parametersOf(scope, false)
                }
            },
            startPresenter = {},
        )

    /**
     * Starting is left to onResume; the navigation flow is collected and each event is handed to
     * navigate.
     */
    private val presenter: LearnerCorrectionDetailPresenter by
        presenterInViewModel(
            createPresenter = { scope ->
                getKoinScope().get<LearnerCorrectionDetailPresenter> {
                    parametersOf(scope)
                }
            },
            startPresenter = {},
            bindNavigation = {
                navigation.collect(::navigate)
            },
        )

    private val playerRetryNavigator: PlayerRetryNavigator by inject()

    private val forumNavigator: ForumNavigator by inject()

    private val richTextClickListener: RichTextViewOnClickListener by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before setContent so that the media observer does not depend on composition.
        setupMediaPresenter()

        setContent {
            M360Theme {
                // collectAsState turns both UI model flows into Compose state, so each new model
                // recomposes the page.
                val state = presenter.uiModel.collectAsState()
                val mediaState = mediaPresenter.uiModel.collectAsState()

                // There are two retry paths: the error screen's onRetry restarts the presenter
                // with forceRefresh, and the content's onRetryClicked calls presenter.retry with
                // the same id.
                LearnerCorrectionDetailPage(
                    state = state,
                    mediaPreviewsState = mediaState,
                    onMediaSelected = {
                        mediaPresenter.onMediaSelected(it.raw)
                    },
                    richTextViewClickListener = richTextClickListener,
                    onRetry = {
                        presenter.start(correctionId = correctionId, forceRefresh = true)
                    },
                    onBack = ::finish,
                    onRetryClicked = {
                        presenter.retry(correctionId)
                    },
                    onForumClick = presenter::onForumClick,
                    onPageChange = presenter::onPageChange,
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarting here, not in onCreate, reloads the correction whenever the screen returns to
        // the foreground, for example after a screen opened by navigate is closed.
        presenter.start(correctionId = correctionId, forceRefresh = true)
    }

    private fun setupMediaPresenter() {
        repeatWhenStarted {
            // Models other than Content map to null and are dropped, so loading and error leave
            // the media list unchanged. Two submissions with ids [a] and [b, c] give [a, b, c].
            // distinctUntilChanged skips restarts when a refresh returns the same ids.
            presenter.uiModel
                .mapNotNull { model ->
                    (model as? CorrectionDetailUiModel.Content)
                        ?.submissions
                        ?.flatMap { submission -> submission.answerMediaIds }
                }
                .distinctUntilChanged()
                .collectLatest { mediaIds ->
                    mediaPresenter.start(mediaIds)
                }
        }
    }

    private fun navigate(navigation: Navigation) {
        when (navigation) {
            is PlayerRetryNavigation -> {
                playerRetryNavigator.navigate(navigation)
            }
            is ForumNavigation -> {
                forumNavigator.navigate(navigation)
            }
            else -> {
                // Unhandled navigation types are reported rather than thrown, so the screen keeps
                // running.
                report(IllegalArgumentException("Navigation $navigation is not handled"))
            }
        }
    }

    companion object {
        private const val ELEMENT_ID = "element_id"

        /**
         * elementId is stored under ELEMENT_ID, which is the extra that correctionId reads.
         */
        fun createIntent(context: Context, elementId: String): Intent {
            return Intent(
                context,
                LearnerCorrectionDetailActivity::class.java,
            ).apply {
                putExtra(ELEMENT_ID, elementId)
            }
        }
    }
}
