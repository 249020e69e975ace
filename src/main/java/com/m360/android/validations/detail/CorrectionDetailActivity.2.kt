package com.m360.android.validations.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.collectAsState
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.media.ui.mediapreview.presenter.MediaPreviewListPresenter
import com.m360.android.richtext.RichTextViewOnClickListener
import com.m360.android.util.presenterInViewModel
import com.m360.android.util.repeatWhenStarted
import com.m360.mobile.validations.ui.correction.CorrectionDetailPresenter
import com.m360.mobile.validations.ui.correction.CorrectionDetailUiModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

internal class CorrectionDetailActivity : AppCompatActivity() {

    /**
     * Read lazily on first access, so the extra is checked only when the presenter starts or a
     * retry runs; a missing extra fails with IllegalStateException instead of passing null on.
     */
    private val elementId: String by lazy(LazyThreadSafetyMode.NONE) {
        check(intent.hasExtra(ELEMENT_ID)) { "Extra $ELEMENT_ID is required" }
        intent.getStringExtra(ELEMENT_ID) as String
    }

    private val richTextViewClickListener by lazy { getKoinScope().get<RichTextViewOnClickListener>() }

    private val mediaPresenter by presenterInViewModel(
        createPresenter = { scope ->
            getKoinScope().get<MediaPreviewListPresenter> { parametersOf(scope, true) }
        },
        startPresenter = {},
    )

    // Feeds the media ids of all submissions to the media presenter.
    private fun setupMediaPresenter() {
        // The collection restarts each time the activity reaches STARTED, so the media presenter
        // is fed again after returning from the background.
        repeatWhenStarted {
            presenter.uiModel
                .mapNotNull {
                    // Only Content with non-null submissions yields ids; loading and error states
                    // emit nothing, leaving the last media list in place. distinctUntilChanged
                    // keeps an unchanged id list from restarting the media presenter.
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
     * Declared after setupMediaPresenter but delegated, so it is created on first access, which
     * happens inside onCreate.
     */
    private val presenter by presenterInViewModel(
        createPresenter = {
            getKoinScope().get<CorrectionDetailPresenter> { parametersOf(it, true) }
        },
        startPresenter = { start(elementId) },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContent so the media ids collection is registered before the page first
        // composes.
        setupMediaPresenter()
        setContent {
            M360Theme {
                val uiModel = presenter.uiModel.collectAsState()
                val mediaUiModel = mediaPresenter.uiModel.collectAsState()
                CorrectionDetailPage(
                    resultUiModel = uiModel,
                    mediaListUiModel = mediaUiModel,
                    onMediaClick = { mediaPresenter.onMediaSelected(it.raw) },
                    richTextViewClickListener = richTextViewClickListener,
                    onResult = presenter::onResult,
                    onErrorRetry = { presenter.start(elementId) },
                    onErrorMessageShown = presenter::onErrorMessageShown,
                    onUpClick = ::finish,
                    onFeedbackChange = presenter::onFeedbackChange,
                    onGeneralFeedbackChange = presenter::onGeneralFeedbackChange,
                    onRatingChange = presenter::onRatingChange,
                    onPageCHange = presenter::onPageChange,
                )
            }
        }
    }

    internal companion object {
        private const val ELEMENT_ID = "element_id"

        const val TOOLBAR_EXPANDED_HEIGHT = 164

        const val TOOLBAR_COLLAPSED_HEIGHT = 56

        /**
         * The only shown way to supply ELEMENT_ID; starting this activity with any other intent
         * fails when elementId is first read.
         */
        fun createIntent(context: Context, elementId: String): Intent {
            return Intent(context, CorrectionDetailActivity::class.java).apply {
                putExtra(ELEMENT_ID, elementId)
            }
        }
    }
}
