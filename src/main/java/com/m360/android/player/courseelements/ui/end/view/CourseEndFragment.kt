package com.m360.android.player.courseelements.ui.end.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.m360.android.design.compose.popup.PopupDialogFragment
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.player.courseelements.navigation.CourseElementNavigator
import com.m360.android.player.rating.showFeedbackPopup
import com.m360.android.player.rating.showRatingPopup
import com.m360.android.reactions.ui.comment.view.ReactionCommentDialog
import com.m360.android.util.presenterInViewModel
import com.m360.android.util.extensions.show
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.player.courseelements.ui.CourseElementContract
import com.m360.mobile.player.courseelements.ui.end.CourseEndUiModel
import com.m360.mobile.player.courseelements.ui.end.presenter.CourseEndPresenter
import com.m360.mobile.player.rating.ui.RatingUiModel
import com.m360.mobile.player.rating.ui.presenter.RatingPresenter
import com.m360.mobile.reactions.core.entity.Reactions
import com.m360.mobile.reactions.ui.relevance.RelevanceScoreContract
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class CourseEndFragment : Fragment(), RelevanceScoreContract.View {

    companion object {
        private const val KEY_COURSE_ID = "courseId"
        private const val KEY_IS_SOCIAL_ENABLED = "isSocialEnabled"
        private const val KEY_PATH_SESSION_ID = "pathSessionId"

        /**
         * Only the raw course id is stored so the arguments survive recreation as plain bundle
         * values.
         */
        fun newInstance(courseId: Id<Course>, isSocialEnabled: Boolean, pathSessionId: String?): CourseEndFragment =
            CourseEndFragment().apply {
                arguments =
                    bundleOf(
                        KEY_COURSE_ID to courseId.raw,
                        KEY_IS_SOCIAL_ENABLED to isSocialEnabled,
                        KEY_PATH_SESSION_ID to pathSessionId
                    )
            }
    }

    /**
     * Lazy because requireActivity only works once the fragment is attached; the host activity
     * must implement CourseElementContract.Navigator or the cast throws.
     */
    private val navigator by lazy { CourseElementNavigator(requireActivity() as CourseElementContract.Navigator) }

    private val presenter by presenterInViewModel<CourseEndPresenter>(
        createPresenter = { scope -> getKoinScope().get<CourseEndPresenter> { parametersOf(scope) } },
        startPresenter = { start() },
        bindUiModel = { uiModel.collect(::setUiModel) },
        bindNavigation = { navigation.collect(navigator::navigate) }
    )

    /**
     * Started with no action; it only reacts to triggers sent from setUiModel and the popup
     * handlers.
     */
    private val ratingPresenter by presenterInViewModel<RatingPresenter>(
        createPresenter = { scope -> getKoinScope().get<RatingPresenter> { parametersOf(scope) } },
        startPresenter = {},
        bindUiModel = { uiModel.collect(::setUiModel) }
    )

    /**
     * Built with the fragment's lifecycleScope, so its work is cancelled when the fragment is
     * destroyed, unlike the ViewModel-held presenters.
     */
    private val relevanceScorePresenter: RelevanceScoreContract.Presenter by inject {
        parametersOf(lifecycleScope, this@CourseEndFragment)
    }

    /**
     * Compose state holders; the presenters write to them and CourseEndView recomposes on each
     * change.
     */
    private val courseEndUiModelState = mutableStateOf<CourseEndUiModel>(CourseEndUiModel.Loading)
    /**
     * Relevance scoring starts disabled until its presenter reports otherwise.
     */
    private val relevanceScoreUiModelState = mutableStateOf<RelevanceScoreContract.UiModel>(RelevanceScoreContract.UiModel.Disabled)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                M360Theme(true) {
                    CourseEndView(
                        uiModelState = courseEndUiModelState,
                        relevanceScoreUiModelState = relevanceScoreUiModelState,
                        onReaction = { onReaction(it) },
                        start = presenter::start,
                        onRetry = presenter::onRetry,
                        onExit = presenter::onClose,
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
        }
    }

    private fun onReaction(reaction: RelevanceScoreContract.UiModel.Content.Reaction) {
        relevanceScorePresenter.onReactionSelected(reaction.type.toReactionsType(), reaction.isSelected)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Presenters start once the view exists, so ui model updates land on state the ComposeView
        // already reads.
        startPresenters()
    }

    private fun startPresenters() {
        // The cast fails if the course id argument is absent, so the fragment must be created
        // through newInstance.
        val courseId = arguments?.getString(KEY_COURSE_ID) as String
        // getBoolean already defaults to false; the cast only fails when arguments are null.
        val isSocialEnabled = arguments?.getBoolean(KEY_IS_SOCIAL_ENABLED, false) as Boolean
        // Null when the course is not played within a path session.
        val pathSessionId = arguments?.getString(KEY_PATH_SESSION_ID)

        presenter.start()
        relevanceScorePresenter.start(courseId.toId(), isSocialEnabled, pathSessionId)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachHandlers()
    }

    // Popups restored by the fragment manager lose their handlers, so they are set again here.
    private fun attachHandlers() {
        val activity = requireActivity()
        with(activity.supportFragmentManager) {
            (findFragmentByTag("RatingPopupDialogFragment") as? PopupDialogFragment)
                ?.let { it.setPopupHandler(makeRatingPopupHandler(activity)) }
            (findFragmentByTag("FeedbackPopupDialogFragment") as? PopupDialogFragment)
                ?.let { it.setPopupHandler(makeFeedbackPopupHandler()) }
        }
    }

    private fun makeRatingPopupHandler(activity: FragmentActivity) =
        object : PopupDialogFragment.PopupHandler {
            override fun onPositiveButtonClick() {
                ratingPresenter.onRatingAccepted()
            }

            override fun onNegativeButtonClick() {
                ratingPresenter.onRatingDeclined()
                // Declining the rating leads straight to the feedback popup, which gets its own
                // handler because the rating handler does not cover feedback answers.
                showFeedbackPopup(activity, makeFeedbackPopupHandler())
            }
        }

    private fun makeFeedbackPopupHandler() =
        object : PopupDialogFragment.PopupHandler {
            override fun onPositiveButtonClick() {
                ratingPresenter.onFeedbackAccepted()
            }

            override fun onNegativeButtonClick() {
                ratingPresenter.onFeedbackDeclined()
            }
        }

    private fun setUiModel(uiModel: RatingUiModel) {
        when (uiModel) {
            // Hidden means nothing to show; only the displayed state opens the popup.
            RatingUiModel.hidden -> return
            RatingUiModel.displayed -> {
                // The display is consumed before showing the popup so that a later emission of the
                // same state does not open a second dialog.
                ratingPresenter.consumeDisplay()
                with(requireActivity()) {
                    showRatingPopup(this, makeRatingPopupHandler(this))
                }
            }
        }
    }

    private fun setUiModel(uiModel: CourseEndUiModel) {
        courseEndUiModelState.value = uiModel
        // Every course end state, including Loading and retries, triggers a rating check; the
        // rating presenter decides whether anything is shown.
        ratingPresenter.onRatingTrigger()
    }

    override fun setUiModel(uiModel: RelevanceScoreContract.UiModel) {
        relevanceScoreUiModelState.value = uiModel
    }

    override fun showErrorToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    override fun askForComment(courseId: Id<Course>, reactionType: Reactions.Type, customMediaId: String?) {
        // The course is both target and parent, since a course-level reaction has no enclosing
        // slide.
        ReactionCommentDialog.newInstance(
            targetCollection = Reactions.TargetCollection.COURSE,
            targetId = courseId.raw,
            parentId = courseId.raw,
            parentSlideId = null,
            reactionType = reactionType,
            customMediaId = customMediaId
        ).show(this)
    }
}
