/*
 * Shows one course element in Retry mode inside a view flipper. The course, element and correction
 * ids come from intent extras written by createIntent. The presenter is taken from the Koin scope
 * with a coroutine scope as parameter, started with the element id, and its uiModel stream drives
 * setUiModel, which switches the flipper between the loader, the error view and the fragment
 * container. The activity is also the element fragment's navigator: it finishes when the question
 * is answered or closed and throws for every other navigation callback.
 */
package com.m360.android.validations.responseretry

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.SavedStateHandle
import com.m360.android.design.extensions.setTransparentStatusBar
import com.m360.android.player.R
import com.m360.android.player.courseelements.ui.CourseElementFragmentFactory
import com.m360.android.util.extra
import com.m360.android.util.presenterInViewModel
import com.m360.android.validations.databinding.ResponseRetryActivityBinding
import com.m360.mobile.attempt.core.entity.AttemptNextStep
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.player.courseelements.ui.CourseElementContract
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId
import com.m360.mobile.validations.ui.responseretry.ResponseRetryPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ResponseRetryActivity : AppCompatActivity(), CourseElementContract.Navigator {

    private val courseId by extra<String>(EXTRA_COURSE_ID)
    private val elementId by extra<String>(EXTRA_ELEMENT_ID)
    private val correctionId by extra<String>(EXTRA_CORRECTION_ID)

    private val fragmentFactory by inject<CourseElementFragmentFactory>()

    /**
     * The start lambda parses the element-id extra with toId, and the bind lambda collects every
     * emitted UiModel into setUiModel.
     */
    private val presenter: ResponseRetryPresenter by presenterInViewModel(
        createPresenter = { scope: CoroutineScope -> getKoinScope().get<ResponseRetryPresenter> { parametersOf(scope) } },
        startPresenter = { _: SavedStateHandle -> start(elementId.toId()) },
        bindUiModel = { presenter -> presenter.uiModel.collect(::setUiModel) },
    )

    private lateinit var binding: ResponseRetryActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTransparentStatusBar()

        binding = ResponseRetryActivityBinding.inflate(LayoutInflater.from(this)).also {
            setContentView(it.root)
        }

        initViews()
    }

    private fun initViews() {
        binding.backView.setOnClickListener { finish() }
        // The error view's action restarts the presenter with the same element id as the first
        // start.
        binding.errorView.setOnActionButtonClickListener { presenter.start(elementId.toId()) }
    }

    private fun setUiModel(uiModel: ResponseRetryPresenter.UiModel) {
        when (uiModel) {
            ResponseRetryPresenter.UiModel.Loading -> setLoading()
            is ResponseRetryPresenter.UiModel.Content -> setContent(uiModel)
            ResponseRetryPresenter.UiModel.Error -> setError()
        }
    }

    private fun setLoading() {
        binding.viewFlipper.displayedChild = binding.viewFlipper.indexOfChild(binding.loader.root)
    }

    private fun setContent(uiModel: ResponseRetryPresenter.UiModel.Content) {
        // If the fragment manager already holds a fragment (one restored after recreation, or one
        // added by an earlier Content model), only the flipper is switched. Replacing it again
        // would throw away the fragment already on screen.
        if (supportFragmentManager.fragments.isNotEmpty()) {
            binding.viewFlipper.displayedChild = binding.viewFlipper.indexOfChild(binding.courseElementContainer)
            return
        }

        // The correction-id extra is wrapped in Retry mode, and isOffline is always false here.
        val fragment = fragmentFactory.newInstance(
            courseElement = uiModel.courseElement,
            courseId = courseId.toId(),
            mode = CourseElementContract.Mode.Retry(correctionId),
            isOffline = false,
        )

        supportFragmentManager.beginTransaction()
            .replace(R.id.courseElementContainer, fragment)
            .commit()

        binding.viewFlipper.displayedChild = binding.viewFlipper.indexOfChild(binding.courseElementContainer)
    }

    private fun setError() {
        binding.viewFlipper.displayedChild = binding.viewFlipper.indexOfChild(binding.errorView)
    }

    /**
     * Finishing on an answer returns the user to the screen that launched this activity.
     */
    override fun onQuestionAnswered(courseElementId: String) = finish()

    /**
     * This callback and the other throwing ones below fail with UnsupportedOperationException, so
     * a fragment in Retry mode must never call them.
     */
    override fun onMediaIsNotDownloaded(isPdf: Boolean): Nothing = throw UnsupportedOperationException()

    override fun onShareMedia(path: String, isPdf: Boolean): Nothing = throw UnsupportedOperationException()

    override fun onNext(courseElementId: String): Nothing = throw UnsupportedOperationException()

    override fun onClose(nextStep: AttemptNextStep?) = finish()

    override fun onRetry(): Nothing = throw UnsupportedOperationException()

    companion object {

        const val EXTRA_COURSE_ID = "courseId"
        private const val EXTRA_ELEMENT_ID = "elementId"
        private const val EXTRA_CORRECTION_ID = "correctionID"

        // Ids are stored as raw strings and turned back into ids with toId when they are read. The
        // correction id is stored as a plain string.
        fun createIntent(
            context: Context,
            correctionId: String,
            courseId: Id<Course>,
            elementId: Id<CourseElement>,
        ): Intent {
            return Intent(context, ResponseRetryActivity::class.java)
                .putExtra(EXTRA_COURSE_ID, courseId.raw)
                .putExtra(EXTRA_ELEMENT_ID, elementId.raw)
                .putExtra(EXTRA_CORRECTION_ID, correctionId)
        }
    }
}
