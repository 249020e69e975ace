/*
 * Shows a single course element inside a bottom sheet that opens half expanded. The course id,
 * element id and element type come from intent extras and go to a presenter held in a view model.
 * Each UI model the presenter emits switches a view flipper between the loader, the element
 * container and the error view. On content, a question fragment or a factory-built viewer fragment
 * is placed in the container. Hiding the sheet finishes the activity. Next, retry and answered
 * navigation throw, while media and close callbacks are handled.
 */
package com.m360.android.player.elementviewer.ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.m360.android.media.ui.MediaDownloader
import com.m360.android.player.R
import com.m360.android.player.courseelements.ui.CourseElementFragmentFactory
import com.m360.android.player.databinding.ElementViewerActivityBinding
import com.m360.android.util.extra
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.attempt.core.entity.AttemptNextStep
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.player.courseelements.ui.CourseElementContract
import com.m360.mobile.player.elementviewer.ui.ElementViewerPresenter
import com.m360.mobile.player.elementviewer.ui.ElementViewerUiModel
import com.m360.mobile.util.toId
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ElementViewerActivity : AppCompatActivity(), CourseElementContract.Navigator {

    companion object {
        const val EXTRA_COURSE_ID = "courseId"
        private const val EXTRA_ELEMENT_ID = "elementId"
        private const val EXTRA_ELEMENT_TYPE = "elementType"
        /**
         * Fraction of the parent height the sheet fills when half expanded, so a 2000 px tall
         * parent gives a 1700 px sheet.
         */
        private const val HALF_EXPANDED_RATIO = 0.85f

        /**
         * The three extras written here are the ones the courseId, elementId and elementType
         * properties read back under the same keys.
         */
        fun createIntent(context: Context, courseId: String, elementId: String, elementType: CourseElement.Type): Intent {
            return Intent(context, ElementViewerActivity::class.java)
                .putExtra(EXTRA_COURSE_ID, courseId)
                .putExtra(EXTRA_ELEMENT_ID, elementId)
                .putExtra(EXTRA_ELEMENT_TYPE, elementType)
        }
    }

    private lateinit var binding: ElementViewerActivityBinding

    private val courseId: String by extra(EXTRA_COURSE_ID)
    private val elementId: String by extra(EXTRA_ELEMENT_ID)
    private val elementType: CourseElement.Type by extra(EXTRA_ELEMENT_TYPE)
    /**
     * Lazy, so the extras are read only once the intent is attached, and the same Params object
     * serves both the first start and every retry.
     */
    private val params by lazy { ElementViewerUiModel.Params(courseId, elementId, elementType) }
    /**
     * Built from the Koin scope with the view-model scope as a parameter; start(params) is called
     * at startup and every emitted UI model is routed to setUiModel.
     */
    private val presenter: ElementViewerPresenter by presenterInViewModel(
        createPresenter = { scope -> getKoinScope().get<ElementViewerPresenter> { parametersOf(scope) } },
        startPresenter = { start(params) },
        bindUiModel = { uiModel.collect(::setUiModel) },
    )
    private val fragmentFactory: CourseElementFragmentFactory by inject()
    private val downloader = MediaDownloader(this)

    /**
     * Viewer mode does not support next, retry or question-answered navigation; a call to any of
     * them throws UnsupportedOperationException.
     */
    override fun onNext(courseElementId: String) = throw UnsupportedOperationException()

    override fun onRetry() = throw UnsupportedOperationException()

    override fun onQuestionAnswered(courseElementId: String) = throw UnsupportedOperationException()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ElementViewerActivityBinding.inflate(LayoutInflater.from(this)).also { setContentView(it.root) }
        initBottomSheetBehavior()
        initViews()
    }

    private fun initBottomSheetBehavior() {
        BottomSheetBehavior.from<View>(binding.bottomSheet).apply {
            state = BottomSheetBehavior.STATE_HALF_EXPANDED
            skipCollapsed = true
            // Fit-to-contents must be off for the half-expanded ratio to apply; with
            // skipCollapsed, dragging down from half expanded goes straight to hidden.
            isFitToContents = false
            halfExpandedRatio = HALF_EXPANDED_RATIO
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Hiding the sheet is how the viewer is dismissed; the zero transition keeps a
                    // second exit animation from playing after the sheet has already slid away.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        finish()
                        overridePendingTransition(0, 0)
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
            })
        }
    }

    /**
     * The error view's action button restarts the presenter with the same params, which sends the
     * flow through loading again.
     */
    private fun initViews() = binding.errorView.setOnActionButtonClickListener { presenter.start(params) }

    private fun setUiModel(uiModel: ElementViewerUiModel) = when (uiModel) {
        ElementViewerUiModel.Loading -> setLoading()
        is ElementViewerUiModel.Content -> setContent(uiModel)
        ElementViewerUiModel.Error -> setError()
    }

    private fun setLoading() = with(binding.viewFlipper) { displayedChild = indexOfChild(binding.loader.root) }

    private fun setContent(uiModel: ElementViewerUiModel.Content) {
        // Questions get their own fragment, and every other element type goes through the factory
        // in Viewer mode.
        val fragment: Fragment = if (uiModel.courseElement.type == CourseElement.Type.QUESTION) {
            QuestionViewerFragment.newInstance(uiModel.courseElement, courseId, false)
        } else {
            fragmentFactory.newInstance(uiModel.courseElement, courseId.toId(), CourseElementContract.Mode.Viewer, false)
        }
        // Replace rather than add, so a later content emission swaps out the earlier fragment
        // instead of stacking a second one in the container.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.courseElementContainer, fragment)
            .commit()
        with(binding.viewFlipper) { displayedChild = indexOfChild(binding.courseElementContainer) }
    }

    private fun setError() = with(binding.viewFlipper) { displayedChild = indexOfChild(binding.errorView) }

    override fun onMediaIsNotDownloaded(isPdf: Boolean) = downloader.onMediaIsNotDownloaded(isPdf)

    override fun onShareMedia(path: String, isPdf: Boolean) = downloader.onShareMedia(path, isPdf)

    /**
     * The next step is ignored, and closing only finishes the activity.
     */
    override fun onClose(nextStep: AttemptNextStep?) = finish()
}
