/*
 * Shows the end-of-course screen: a fragment hosts a Compose view and connects three presenters to
 * it. The course-end presenter's models go into courseEndUiModelState, and each of them also
 * prompts the rating presenter to check whether a rating popup is due. The relevance-score
 * presenter calls back through the RelevanceScoreContract.View methods, which fill
 * relevanceScoreUiModelState. The composables below only read those two state holders and pass
 * clicks back to the presenters. Presenters start once the view exists, using the arguments
 * written by newInstance, and popup handlers are set again in onAttach.
 */
package com.m360.android.player.courseelements.ui.end.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.background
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
import com.m360.android.player.rating.RatingPopupHandler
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
import androidx.compose.foundation.Image
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.M360Button
import com.m360.android.design.compose.M360ButtonStyle
import com.m360.android.design.compose.MaxHeightSpacer
import com.m360.android.design.compose.placeholder.ErrorPlaceholderView
import com.m360.android.design.compose.placeholder.LoadingView
import com.m360.android.reactions.ui.relevance.view.RelevanceScoreView
import com.m360.android.util.extensions.accessibilityId
import com.m360.android.player.R

/**
 * Implements RelevanceScoreContract.View because the relevance presenter is injected with this
 * fragment and calls setUiModel, showErrorToast and askForComment on it.
 */
class CourseEndFragment : Fragment(), RelevanceScoreContract.View {

    companion object {
        /**
         * These keys are shared by newInstance, which writes them, and startPresenters, which
         * reads them; both sides must change together.
         */
        private const val KEY_COURSE_ID = "courseId"
        private const val KEY_IS_SOCIAL_ENABLED = "isSocialEnabled"
        private const val KEY_PATH_SESSION_ID = "pathSessionId"

        /**
         * The course id is stored as its raw string and converted back with toId in
         * startPresenters; a null pathSessionId is stored as null and read back as null.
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
     * Lazy because requireActivity throws before the fragment is attached; the cast throws if the
     * host activity does not implement CourseElementContract.Navigator.
     */
    private val navigator by lazy { CourseElementNavigator(requireActivity() as CourseElementContract.Navigator) }

    /**
     * Built through Koin with the scope supplied by presenterInViewModel; its models go to the
     * CourseEndUiModel overload of setUiModel and its navigation events go to navigator.
     */
    private val presenter by presenterInViewModel<CourseEndPresenter>(
        createPresenter = { scope -> getKoinScope().get<CourseEndPresenter> { parametersOf(scope) } },
        startPresenter = { start() },
        bindUiModel = { uiModel.collect(::setUiModel) },
        bindNavigation = { navigation.collect(navigator::navigate) }
    )

    /**
     * Its start lambda is empty and it has no navigation binding, so it only acts when setUiModel
     * for the course end calls onRatingTrigger or a popup handler reports a choice.
     */
    private val ratingPresenter by presenterInViewModel<RatingPresenter>(
        createPresenter = { scope -> getKoinScope().get<RatingPresenter> { parametersOf(scope) } },
        startPresenter = {},
        bindUiModel = { uiModel.collect(::setUiModel) }
    )

    /**
     * Receives the fragment's lifecycleScope and the fragment itself, so its callbacks arrive on
     * this class's View methods.
     */
    private val relevanceScorePresenter: RelevanceScoreContract.Presenter by inject {
        parametersOf(lifecycleScope, this@CourseEndFragment)
    }

    /**
     * Initial values make the screen show a loading view and no reactions until the presenters
     * emit; the setUiModel overloads write these and CourseEndView reads them.
     */
    private val courseEndUiModelState = mutableStateOf<CourseEndUiModel>(CourseEndUiModel.Loading)
    private val relevanceScoreUiModelState = mutableStateOf<RelevanceScoreContract.UiModel>(RelevanceScoreContract.UiModel.Disabled)

    /**
     * Error retry is bound to presenter::start, while the content view's retry button uses
     * presenter::onRetry.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                M360Theme(true) {
                    CourseEndView(
                        courseEndUiModelState = courseEndUiModelState,
                        relevanceScoreUiModelState = relevanceScoreUiModelState,
                        onReaction = { onReaction(it) },
                        onRestart = presenter::start,
                        onRetry = presenter::onRetry,
                        onClose = presenter::onClose,
                        modifier = Modifier.fillMaxSize().background(M360Theme.colors.backgroundApp)
                    )
                }
            }
        }
    }

    /**
     * Converts the UI reaction type with toReactionsType and passes the reaction's current
     * isSelected flag unchanged; the presenter decides what that flag means.
     */
    private fun onReaction(reaction: RelevanceScoreContract.UiModel.Content.Reaction) {
        relevanceScorePresenter.onReactionSelected(reaction.type.toReactionsType(), reaction.isSelected)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startPresenters()
    }

    /**
     * The casts need arguments from newInstance: if arguments or the course id are null, casting
     * null to String or Boolean throws.
     */
    private fun startPresenters() {
        val courseId = arguments?.getString(KEY_COURSE_ID) as String
        val isSocialEnabled = arguments?.getBoolean(KEY_IS_SOCIAL_ENABLED, false) as Boolean
        val pathSessionId = arguments?.getString(KEY_PATH_SESSION_ID)

        // The course-end presenter is started before the relevance presenter, which gets the
        // course id, social flag and optional path session.
        presenter.start()
        relevanceScorePresenter.start(courseId.toId(), isSocialEnabled, pathSessionId)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs on every attach, so popups the fragment manager recreated get handlers before the
        // user can press their buttons.
        attachHandlers()
    }

    // Popups restored by the fragment manager lose their handlers, so they are set again here.
    private fun attachHandlers() {
        val activity = requireActivity()
        // Each popup is looked up by a fixed tag; if none is found, or it is not a
        // PopupDialogFragment, the safe cast yields null and nothing is set.
        with(activity.supportFragmentManager) {
            (findFragmentByTag("RatingPopupDialogFragment") as? PopupDialogFragment)
                ?.let { it.popupHandler = makeRatingPopupHandler(activity) }
            (findFragmentByTag("FeedbackPopupDialogFragment") as? PopupDialogFragment)
                ?.let { it.popupHandler = makeFeedbackPopupHandler() }
        }
    }

    /**
     * The activity is captured so that declining the rating can open the feedback popup from the
     * same activity.
     */
    private fun makeRatingPopupHandler(activity: FragmentActivity) =
        object : RatingPopupHandler() {
            override fun onPositiveButtonClick() {
                ratingPresenter.onRatingAccepted()
            }

            override fun onNegativeButtonClick() {
                ratingPresenter.onRatingDeclined()
                // The decline is reported to the presenter first, then a feedback popup with its
                // own new handler follows.
                showFeedbackPopup(activity, makeFeedbackPopupHandler())
            }
        }

    /**
     * Accept and decline map to onFeedbackAccepted and onFeedbackDeclined, and nothing else
     * happens afterwards.
     */
    private fun makeFeedbackPopupHandler() =
        object : RatingPopupHandler() {
            override fun onPositiveButtonClick() {
                ratingPresenter.onFeedbackAccepted()
            }

            override fun onNegativeButtonClick() {
                ratingPresenter.onFeedbackDeclined()
            }
        }

    /**
     * Called when the rating presenter emits a model; hidden does nothing.
     */
    private fun setUiModel(uiModel: RatingUiModel) {
        when (uiModel) {
            RatingUiModel.hidden -> return
            RatingUiModel.displayed -> {
                // consumeDisplay is reported to the presenter before the popup is shown.
                ratingPresenter.consumeDisplay()
                with(requireActivity()) {
                    showRatingPopup(this, makeRatingPopupHandler(this))
                }
            }
        }
    }

    /**
     * Every course-end model, including Loading and Error, calls onRatingTrigger; whether a popup
     * appears is left to the rating presenter's next model.
     */
    private fun setUiModel(uiModel: CourseEndUiModel) {
        courseEndUiModelState.value = uiModel
        ratingPresenter.onRatingTrigger()
    }

    override fun setUiModel(uiModel: RelevanceScoreContract.UiModel) {
        relevanceScoreUiModelState.value = uiModel
    }

    /**
     * Long-duration toast on the fragment's context; requireContext throws if called while
     * detached.
     */
    override fun showErrorToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    /**
     * The comment dialog targets the course collection, using the course id both as target and
     * course, with no session id, and is shown from this fragment.
     */
    override fun askForComment(courseId: Id<Course>, reactionType: Reactions.Type, customMediaId: String?) {
        ReactionCommentDialog.newInstance(
            targetCollection = Reactions.TargetCollection.COURSE,
            targetId = courseId.raw,
            courseId = courseId.raw,
            sessionId = null,
            reactionType = reactionType,
            customMediaId = customMediaId
        ).show(this)
    }
}

/**
 * Reading the two State values inside the composition makes the screen recompose whenever the
 * fragment writes new models.
 */
@Composable
fun CourseEndView(
    courseEndUiModelState: State<CourseEndUiModel>,
    relevanceScoreUiModelState: State<RelevanceScoreContract.UiModel>,
    onReaction: (RelevanceScoreContract.UiModel.Content.Reaction) -> Unit,
    onRestart: () -> Unit,
    onRetry: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // Content shows results and buttons, Loading shows a spinner, and Error shows a
        // placeholder whose action calls onRestart.
        when (val state = courseEndUiModelState.value) {
            is CourseEndUiModel.Content -> {
                val relevanceScoreUiModel = relevanceScoreUiModelState.value
                ContentView(
                    content = state,
                    model = relevanceScoreUiModel,
                    onReaction = onReaction,
                    onRetry = onRetry,
                    onClose = onClose,
                    modifier = modifier.verticalScroll(rememberScrollState()),
                )
            }
            is CourseEndUiModel.Loading -> LoadingView()
            is CourseEndUiModel.Error -> ErrorPlaceholderView(state.error, onRestart)
        }
    }
}

@Composable
private fun ContentView(
    content: CourseEndUiModel.Content,
    model: RelevanceScoreContract.UiModel,
    onReaction: (RelevanceScoreContract.UiModel.Content.Reaction) -> Unit,
    onRetry: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Padding is 16 dp at the sides, 64 dp at the top and 24 dp at the bottom; the flexible
    // spacers spread the result, reactions and buttons over the height.
    Column(
        modifier = modifier
            .padding(start = 16.dp, top = 64.dp, end = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        MaxHeightSpacer()
        ResultView(content)
        MaxHeightSpacer()
        // Reactions appear only when the course allows them; even then the model may draw nothing,
        // for example when Disabled or Failed.
        if (content.isReactionsEnabled) RelevanceScoreView(model, onReaction)
        MaxHeightSpacer(minHeight = 16.dp)
        Buttons(
            isRetryEnabled = content.isRetryEnabled,
            isContinueEnabled = content.nextStep != null,
            onRetry = onRetry,
            onClose = onClose,
        )
    }
}

@Composable
private fun ResultView(content: CourseEndUiModel.Content) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The icon has a fixed 64 by 86 dp size, and the title doubles as its content description.
        Image(
            painterResource(id = content.iconRes),
            contentDescription = content.title,
            modifier = Modifier.size(64.dp, 86.dp),
        )
        Spacer(modifier = Modifier.height(32.dp))
        // testTagsAsResourceId exposes the test tag as a view resource id so UI automation can
        // locate the title; the subtitle is tagged the same way.
        Text(
            text = content.title,
            modifier = Modifier
                .semantics(mergeDescendants = false) { testTagsAsResourceId = true }
                .testTag("endTitle"),
            color = M360Theme.colors.onBackgroundNight,
            style = M360Theme.typography.smallTitle,
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = content.subtitle,
            modifier = Modifier
                .semantics(mergeDescendants = false) { testTagsAsResourceId = true }
                .testTag("endSubtitle"),
            color = M360Theme.colors.onBackgroundStar,
            textAlign = TextAlign.Center,
            style = M360Theme.typography.bodyRegular,
        )
    }
}

/**
 * Private overload that selects by model type and calls the imported RelevanceScoreView, which
 * takes a reactions list; only Content is drawn, capped at 600 dp wide.
 */
@Composable
private fun RelevanceScoreView(
    model: RelevanceScoreContract.UiModel,
    onReaction: (RelevanceScoreContract.UiModel.Content.Reaction) -> Unit,
) {
    when (model) {
        is RelevanceScoreContract.UiModel.Content -> RelevanceScoreView(
            reactions = model.reactions,
            onReaction = onReaction,
            modifier = Modifier.widthIn(max = 600.dp),
        )
        is RelevanceScoreContract.UiModel.Disabled -> Unit
        is RelevanceScoreContract.UiModel.Failed -> Unit
    }
}

/**
 * The row spaces buttons 8 dp apart and both buttons weigh 1, so with retry shown they split the
 * width evenly; otherwise close fills the row.
 */
@Composable
private fun Buttons(
    isRetryEnabled: Boolean,
    isContinueEnabled: Boolean,
    onRetry: () -> Unit,
    onClose: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Retry is left out entirely rather than shown disabled when the content does not allow
        // it.
        if (isRetryEnabled) RetryButton(onRetry)
        CloseButton(onClose, isContinueEnabled)
    }
}

@Composable
private fun RowScope.RetryButton(onClick: () -> Unit) {
    M360Button(
        text = stringResource(id = R.string.retry),
        style = M360ButtonStyle.Secondary,
        modifier = Modifier
            .accessibilityId("retryButton")
            .fillMaxWidth()
            .weight(weight = 1f),
        onClick = onClick,
    )
}

/**
 * With isContinueEnabled true the label reads continue, otherwise close; the style and click
 * action are the same in both cases.
 */
@Composable
private fun RowScope.CloseButton(onClick: () -> Unit, isContinueEnabled: Boolean) {
    M360Button(
        text = stringResource(id = if (isContinueEnabled) R.string.action_continue else R.string.close),
        style = M360ButtonStyle.Primary,
        modifier = Modifier
            .accessibilityId("closeButton")
            .fillMaxWidth()
            .weight(weight = 1f),
        onClick = onClick,
    )
}

/**
 * Preview of a success result with retry and reactions enabled and no next step, so the button
 * reads close; the first reaction is selected.
 */
@Preview
@Composable
private fun CourseEndPreview() {
    val content = CourseEndUiModel.Content(
        iconRes = R.drawable.ic_course_success,
        title = stringResource(id = R.string.end_title_success),
        subtitle = stringResource(id = R.string.end_subtitle_success),
        isRetryEnabled = true,
        isReactionsEnabled = true,
        nextStep = null,
    )
    val relevanceScoreContent = RelevanceScoreContract.UiModel.Content(
        reactions = listOf(
            RelevanceScoreContract.UiModel.Content.Reaction(RelevanceScoreContract.UiModel.Content.Reaction.Type.USEFUL, null, true, emptyList()),
            RelevanceScoreContract.UiModel.Content.Reaction(RelevanceScoreContract.UiModel.Content.Reaction.Type.IRRELEVANT, null, false, emptyList()),
        ),
    )
    // remember keeps the preview's state holders across recompositions, standing in for the
    // fragment's fields.
    CourseEndView(
        courseEndUiModelState = remember { mutableStateOf(content) },
        relevanceScoreUiModelState = remember { mutableStateOf(relevanceScoreContent) },
        onReaction = {},
        onRestart = {},
        onRetry = {},
        onClose = {},
        modifier = Modifier.fillMaxSize(),
    )
}
