/*
 * Shows one video pitch question and forwards the learner's actions to a presenter that is kept in
 * a view model. The presenter's ui model stream drives a view flipper between loader, content,
 * unavailable and error screens. Its navigation stream and attachment picker events are collected
 * alongside and turned into navigation, popups, banners or a permission placeholder. The binding
 * is created in onCreateView and shared by every setter, so ui models must only arrive once the
 * view exists. Arguments come from the bundle that newInstance fills, and the presenter is built
 * and started from them.
 */
package com.m360.android.player.courseelements.ui.videopitch.question.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.m360.android.design.AttachmentView
import com.m360.android.design.Popup
import com.m360.android.design.R as DesignR
import com.m360.android.design.compose.AnimatedBanner
import com.m360.android.design.compose.BannerStyle
import com.m360.android.design.compose.ExtendedBanner
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.player.R
import com.m360.android.player.courseelements.navigation.CourseElementNavigator
import com.m360.android.player.courseelements.ui.CourseElementFragmentArgs
import com.m360.android.player.courseelements.ui.decription.view.QuestionDescriptionDialog
import com.m360.android.player.databinding.FragmentVideoPitchQuestionBinding
import com.m360.android.util.ActivityForResultStarter
import com.m360.android.util.di.ActivityForResultContext
import com.m360.android.util.extensions.argument
import com.m360.android.util.extensions.flipView
import com.m360.android.util.navigator.SettingsNavigator
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.attachments.core.AttachmentPicker
import com.m360.mobile.attachments.navigation.AttachmentPickerEvent
import com.m360.mobile.design.AttachmentUiModel
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.design.PopupUiModel
import com.m360.mobile.player.courseelements.ui.CourseElementContract
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia
import com.m360.mobile.player.courseelements.ui.videopitch.question.VideoPitchQuestionUiModel
import com.m360.mobile.player.courseelements.ui.videopitch.question.presenter.VideoPitchQuestionPresenter
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Implements AttachmentView.Listener so that remove and retry clicks on the attachment, registered
 * in initViews, reach the presenter.
 */
class VideoPitchQuestionFragment : Fragment(), AttachmentView.Listener {
    /**
     * Lazy so the host activity is only looked up after attachment; the cast throws if the
     * activity does not implement CourseElementContract.Navigator.
     */
    private val navigator by lazy { CourseElementNavigator(requireActivity() as CourseElementContract.Navigator) }
    private val settingsNavigator: SettingsNavigator by inject()
    /**
     * Read from the arguments bundle under ARGS, so the fragment must be created through
     * newInstance or this lookup fails.
     */
    private val args: CourseElementFragmentArgs by argument(ARGS)

    // The presenter lives in a view model; its attachment picker gets a fragment-bound result starter
    private val presenter: VideoPitchQuestionPresenter by presenterInViewModel(
        createPresenter = { scope ->
            get<VideoPitchQuestionPresenter> {
                // Positional parameters for the presenter: view model scope, offline flag, raw
                // course id, then the attachment picker built just below.
                parametersOf(
                    scope,
                    args.isOffline,
                    args.courseId.raw,
                    get<AttachmentPicker> {
                        // The picker gets the activity and a result starter bound to this
                        // fragment, so picked files come back through onActivityResult here.
                        parametersOf(
                            scope,
                            requireActivity(),
                            get<ActivityForResultStarter>(
                                qualifier = named(ActivityForResultContext.FragmentContext),
                                parameters = { parametersOf(this@VideoPitchQuestionFragment) },
                            ),
                        )
                    },
                )
            }
        },
        startPresenter = { start(args.elementId, args.elementType, args.courseId, args.mode) },
        bindUiModel = { uiModel.collect(::setUiModel) },
        bindNavigations = listOf(
            { navigation.collect(navigator::navigate) },
            { attachmentEvents.collect(::handleAttachmentEvent) },
        ),
    )

    /**
     * Assigned in onCreateView; any access before that, such as an early ui model, throws.
     */
    private lateinit var binding: FragmentVideoPitchQuestionBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentVideoPitchQuestionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    /**
     * Clicks only notify the presenter; the visible effect comes back later as a new ui model.
     */
    private fun initViews() {
        binding.videoCameraImageButton.setOnClickListener {
            presenter.onRecordVideo()
        }
        binding.paperClipImageButton.setOnClickListener {
            presenter.onAttachVideo()
        }
        binding.attachmentView.setListener(this)
        binding.sendButton.setOnClickListener {
            presenter.onSendAnswer()
        }
    }

    private fun setUiModel(uiModel: VideoPitchQuestionUiModel) {
        // Fills the chosen screen before flipping to it. For example, an Error model binds the
        // placeholder and hides the send button, and then the flipper shows errorPlaceholder.
        val nextView = when (uiModel) {
            VideoPitchQuestionUiModel.Loading -> binding.loader.loader
            is VideoPitchQuestionUiModel.Content -> binding.questionContent.also {
                setContent(uiModel)
            }

            is VideoPitchQuestionUiModel.Unavailable -> binding.questionUnavailable.also {
                setUnavailable(uiModel)
            }

            is VideoPitchQuestionUiModel.Error -> binding.errorPlaceholder.also {
                setError(uiModel)
            }
        }
        binding.viewFlipper.flipView(nextView)
    }

    private fun setContent(uiModel: VideoPitchQuestionUiModel.Content) {
        binding.questionView.text = uiModel.question
        binding.descriptionMediaButton.isVisible = uiModel.descriptionAndMedia != null
        // The listener is set even when the button is hidden; the !! holds only because the button
        // is invisible whenever descriptionAndMedia is null.
        binding.descriptionMediaButton.setOnClickListener {
            showDescriptionAndMediaDialog(uiModel.descriptionAndMedia!!)
        }
        binding.sendButton.isVisible = uiModel.isSendAnswerAvailable
        // Record buttons stay clickable here and are only dimmed to DISABLED_BUTTONS_ALPHA;
        // whether they can be clicked is set separately from canEditAnswer in
        // setAnswerEditEnabled.
        listOf(binding.paperClipImageButton, binding.videoCameraImageButton).forEach {
            it.alpha = if (uiModel.isRecordButtonsAvailable) 1.0f else DISABLED_BUTTONS_ALPHA
        }
        // The error line is hidden when recordError is null and otherwise shows its text.
        binding.attachmentErrorView.isGone = uiModel.recordError == null
        binding.attachmentErrorView.setText(uiModel.recordError)
        setAttachmentUiModel(uiModel.attachmentUiModel)
        setAnswerEditEnabled(binding, uiModel.canEditAnswer)
    }

    private fun showDescriptionAndMediaDialog(descriptionAndMedia: QuestionDescriptionAndMedia) {
        QuestionDescriptionDialog.newInstance(
            descriptionAndMedia,
        ).show(parentFragmentManager, null)
    }

    private fun setUnavailable(uiModel: VideoPitchQuestionUiModel.Unavailable) {
        binding.questionViewUnavailable.setText(uiModel.question)
        binding.descriptionMediaButtonUnavailable.isVisible = uiModel.descriptionAndMedia != null
        binding.descriptionMediaButtonUnavailable.setOnClickListener {
            showDescriptionAndMediaDialog(uiModel.descriptionAndMedia!!)
        }
        // The send button stays visible on the unavailable screen, which undoes the hiding done by
        // setError.
        binding.sendButton.isVisible = true
    }

    private fun setAttachmentUiModel(uiModel: AttachmentUiModel?) {
        // A null model leaves the previous attachment bound in the view but hidden.
        uiModel?.let { binding.attachmentView.setUiModel(it) }
        binding.attachmentView.isVisible = uiModel != null
    }

    /**
     * Toggles the enabled state of both record buttons and the attachment view together, so remove
     * and retry also follow canEditAnswer.
     */
    private fun setAnswerEditEnabled(binding: FragmentVideoPitchQuestionBinding, enable: Boolean) {
        listOf<View>(
            binding.paperClipImageButton,
            binding.videoCameraImageButton,
            binding.attachmentView,
        ).forEach { it.isEnabled = enable }
    }

    private fun setError(uiModel: VideoPitchQuestionUiModel.Error) {
        binding.errorPlaceholder.bind(uiModel.placeholderContent)
        // Hidden so no answer can be sent from the error screen; setContent or setUnavailable
        // shows it again.
        binding.sendButton.isGone = true
    }

    fun showAttachmentError() {
        popAttachmentError(getString(R.string.video_pitch_attachment_error_message))
    }

    fun showVideoTooShortError() {
        popAttachmentError(getString(R.string.video_pitch_attachment_error_message_video_too_short))
    }

    fun showVideoTooLongError() {
        popAttachmentError(getString(R.string.video_pitch_attachment_error_message_video_too_long))
    }

    /**
     * Each call creates new state and replaces the banner's composition, so a new banner always
     * appears visible; closing it sets the state to false and AnimatedBanner hides it.
     */
    fun showFileTooBigError(message: String) {
        var isVisible by mutableStateOf(true)
        isVisible = true
        binding.banner.setContent {
            M360Theme {
                AnimatedBanner(isVisible = isVisible) {
                    ExtendedBanner(
                        messageText = message,
                        onClose = { isVisible = false },
                        style = BannerStyle.error(),
                    )
                }
            }
        }
    }

    /**
     * Builds an error popup with a fixed title, an "ok" action and request code 0; only the
     * description differs between the three callers above.
     */
    private fun popAttachmentError(description: String) {
        val uiModel = PopupUiModel(
            iconResourceId = DesignR.drawable.ic_popup_error,
            title = getString(R.string.video_pitch_attachment_error_title),
            description = description,
            positiveActionNameResourceId = "ok",
            cancelable = true,
            requestCode = 0,
        )
        Popup.safeShow(this, uiModel)
    }

    /**
     * Only the two event kinds below are handled; any other event is ignored.
     */
    private fun handleAttachmentEvent(event: AttachmentPickerEvent) {
        when (event) {
            is AttachmentPickerEvent.PermissionDenied -> {
                showPermissionDenied(event.permanentlyDenied)
            }

            is AttachmentPickerEvent.FileTooBig -> {
                showFileTooBigError(event.message)
            }
        }
    }

    /**
     * Reuses the errorPlaceholder view by toggling its visibility directly, without flipping the
     * view flipper, and hides both record buttons so no new recording can be started.
     */
    fun showPermissionDenied(shouldShowSettingsButton: Boolean) {
        val uiModel = ErrorUiModel(
            icon = R.drawable.ic_video_pitch_permission_error,
            title = getString(R.string.video_pitch_permission_error_title),
            errorDescription = getString(R.string.video_pitch_permission_error_description),
            actionText = if (shouldShowSettingsButton) {
                getString(R.string.action_settings)
            } else {
                getString(R.string.retry)
            },
            action = getPermissionErrorAction(shouldShowSettingsButton),
        )
        binding.errorPlaceholder.bind(uiModel)
        binding.errorPlaceholder.isVisible = true
        binding.videoCameraImageButton.isVisible = false
        binding.paperClipImageButton.isVisible = false
    }

    /**
     * Permanent denial opens system settings; otherwise the retry just restores the buttons, so
     * the permission is asked again on the next tap.
     */
    private fun getPermissionErrorAction(shouldShowSettingsButton: Boolean): () -> Unit {
        return if (shouldShowSettingsButton) {
            ::showSettings
        } else {
            ::hidePermissionDenied
        }
    }

    /**
     * Undoes exactly what showPermissionDenied changed on the placeholder and the record buttons.
     */
    private fun hidePermissionDenied() {
        binding.errorPlaceholder.isGone = true
        binding.videoCameraImageButton.isVisible = true
        binding.paperClipImageButton.isVisible = true
    }

    private fun showSettings() {
        settingsNavigator.navigateToSettings()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result's data string is passed on, and it is null when no intent came back; the
        // presenter matches the request code itself.
        presenter.onAttachmentPickResult(requestCode, resultCode, data?.dataString)
    }

    /**
     * The clicked model is not passed on, because the presenter only gets the removal event.
     */
    override fun onRemoveClick(uiModel: AttachmentUiModel) {
        presenter.onAttachmentRemoved()
    }

    override fun onRetryClick(uiModel: AttachmentUiModel) {
        presenter.onAttachmentRetry()
    }

    companion object {
        private const val ARGS = "args"

        /**
         * Stores args under ARGS, which the args delegate reads back after the fragment is
         * recreated.
         */
        fun newInstance(args: CourseElementFragmentArgs): VideoPitchQuestionFragment =
            VideoPitchQuestionFragment().apply {
                arguments = bundleOf(ARGS to args)
            }

        /**
         * Alpha of the record buttons when recording is unavailable; 1.0 is used otherwise.
         */
        private const val DISABLED_BUTTONS_ALPHA = 0.2f
    }
}
