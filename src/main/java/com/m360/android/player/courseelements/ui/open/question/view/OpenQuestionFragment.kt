/*
 * Shows one open question, where the learner writes a text answer and adds files, photos or videos
 * to it. A presenter is taken from the Koin scope and started with the element, course and mode
 * from the fragment arguments. Its uiModel flow drives setUiModel, which switches the layout
 * between content, unavailable, error and loading states. Its navigation and attachment-event
 * flows go to the navigator and to the permission and file-size messages. Clicks, text edits,
 * activity results and the adapter's remove and retry callbacks all go back to the presenter, so
 * the fragment keeps no answer state of its own.
 */
package com.m360.android.player.courseelements.ui.open.question.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.m360.android.design.attachments.AttachmentsAdapter
import com.m360.android.design.compose.BannerStyle
import com.m360.android.design.compose.AnimatedBanner
import com.m360.android.design.compose.ExtendedBanner
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.player.R
import com.m360.android.player.courseelements.navigation.CourseElementNavigator
import com.m360.android.player.courseelements.ui.CourseElementFragmentArgs
import com.m360.android.player.courseelements.ui.decription.view.QuestionDescriptionDialog
import com.m360.android.player.databinding.FragmentOpenQuestionBinding
import com.m360.android.util.ActivityForResultStarter
import com.m360.android.util.di.ActivityForResultContext
import com.m360.android.util.extensions.animateVisibilityFromBottom
import com.m360.android.util.extensions.hideKeyboard
import com.m360.android.util.argument
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.attachments.core.AttachmentPicker
import com.m360.mobile.attachments.navigation.AttachmentPickerEvent
import com.m360.mobile.design.AttachmentUiModel
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.player.courseelements.ui.CourseElementContract
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia
import com.m360.mobile.player.courseelements.ui.open.question.OpenQuestionUiModel
import com.m360.mobile.player.courseelements.ui.open.question.presenter.OpenQuestionPresenter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.qualifier.named
import org.koin.core.parameter.parametersOf

class OpenQuestionFragment : Fragment(), AttachmentsAdapter.Listener {

    /**
     * Assigned in onCreateView; every render method reads it, so they must only run once the view
     * exists.
     */
    private lateinit var binding: FragmentOpenQuestionBinding

    /**
     * Casts the host activity on first use, so any activity hosting this fragment has to implement
     * CourseElementContract.Navigator or navigation throws ClassCastException.
     */
    private val navigator by lazy { CourseElementNavigator(requireActivity() as CourseElementContract.Navigator) }

    /**
     * createPresenter resolves the presenter with the coroutine scope, the offline flag and an
     * AttachmentPicker. That picker is itself built from the same scope, the activity and an
     * ActivityForResultStarter qualified for fragment context and given this fragment. The ui
     * model and both event flows are collected by the delegate.
     */
    private val presenter: OpenQuestionPresenter by presenterInViewModel(
        createPresenter = { coroutineScope ->
            getKoinScope().get<OpenQuestionPresenter> { parametersOf(coroutineScope, args.isOffline, getKoinScope().get<AttachmentPicker> { parametersOf(coroutineScope, requireActivity(), getKoinScope().get<ActivityForResultStarter>(named(ActivityForResultContext.FragmentContext)) { parametersOf(this) }) }) }
        },
        startPresenter = {
            start(
                elementId = args.elementId,
                elementType = args.elementType,
                courseId = args.courseId,
                mode = args.mode
            )
        },
        bindUiModel = { uiModel.collect(::setUiModel) },
        bindNavigations = listOf(
            { navigation.collect(navigator::navigate) },
            { attachmentEvents.collect(::handleAttachmentEvent) }
        )
    )

    /**
     * Read from the arguments bundle under ARGS, which only newInstance fills, so the fragment
     * must be created through it.
     */
    private val args: CourseElementFragmentArgs by argument(ARGS)

    /**
     * The fragment is the adapter's listener, so remove and retry taps on an attachment arrive in
     * onRemoveClick and onRetryClick.
     */
    private val attachmentsAdapter = AttachmentsAdapter(listener = this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = FragmentOpenQuestionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        binding.addFile.setOnClickListener { presenter.onAttachFile() }
        binding.addPicture.setOnClickListener { presenter.onTakePhoto() }
        binding.addVideo.setOnClickListener { presenter.onRecordVideo() }
        binding.sendButton.setOnClickListener { presenter.onSendAnswer() }
        binding.messageView.addTextChangedListener(object : TextWatcher {
            // Fires for every change, including setText from showAnswerText, so the presenter also
            // hears text it sent itself.
            override fun afterTextChanged(s: Editable?) = presenter.onAnswerTextChanged(s.toString())
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.messageView.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                // Scrolls to the bottom of the input so the field stays in view once the keyboard
                // opens.
                binding.contentView.smoothScrollTo(0, binding.messageView.bottom)
            } else {
                // context is null when the fragment is detached, in which case the keyboard is
                // left as it is.
                context?.hideKeyboard(view.windowToken)
            }
        }
        binding.attachments.adapter = attachmentsAdapter
        binding.attachments.itemAnimator = null // Do not animate items
    }

    private fun setUiModel(uiModel: OpenQuestionUiModel) {
        // Loading is an object, so it is matched by equality rather than by type.
        when (uiModel) {
            is OpenQuestionUiModel.Content -> showContent(uiModel)
            is OpenQuestionUiModel.Unavailable -> showUnavailable(uiModel)
            is OpenQuestionUiModel.Error -> showError(uiModel)
            OpenQuestionUiModel.Loading -> showLoading()
        }
    }

    /**
     * Each state method sets the visibility of all the top-level views so no view from a previous
     * state stays on screen.
     */
    private fun showContent(uiModel: OpenQuestionUiModel.Content) {
        binding.contentView.isVisible = true
        binding.questionUnavailableText.isVisible = false
        binding.loader.loader.visibility = View.GONE
        binding.errorPlaceholder.isVisible = false

        showQuestion(binding, uiModel.question, uiModel.descriptionAndMedia)
        showAnswerText(binding, uiModel)
        showAnswerAttachments(binding, uiModel)
        setAnswerEditEnabled(binding, uiModel.canEditAnswer)
        binding.sendButton.animateVisibilityFromBottom(uiModel.isSendAnswerEnabled)
        // The divider shows only when both the text group and the attachment group are shown.
        binding.divider.isVisible = uiModel.isTextInputEnabled && uiModel.isFileUploadEnabled
    }

    private fun showQuestion(binding: FragmentOpenQuestionBinding, questionText: String, descriptionAndMedia: QuestionDescriptionAndMedia?) {
        binding.questionView.text = questionText
        binding.descriptionMediaButton.isVisible = descriptionAndMedia != null
        // The listener is replaced on every render, so it opens the dialog with the latest
        // description. It can only be clicked while the button is visible, which requires a
        // non-null value.
        binding.descriptionMediaButton.setOnClickListener { showDescriptionAndMediaDialog(descriptionAndMedia!!) }
    }

    private fun showDescriptionAndMediaDialog(descriptionAndMedia: QuestionDescriptionAndMedia) {
        // Shown on the parent fragment manager without a tag.
        QuestionDescriptionDialog.newInstance(descriptionAndMedia).show(parentFragmentManager, null)
    }

    private fun showAnswerText(binding: FragmentOpenQuestionBinding, uiModel: OpenQuestionUiModel.Content) {
        binding.textInputGroup.isVisible = uiModel.isTextInputEnabled
        if (uiModel.isTextInputEnabled) {
            uiModel.answerText?.also {
                // If the field already holds this text, nothing is done. Otherwise setText would
                // move the cursor and feed afterTextChanged again. A null answerText leaves the
                // field untouched.
                if (it == binding.messageView.editableText?.toString()) return@also
                binding.messageView.setText(it)
                // Places the cursor after the new text, e.g. at 5 for "Hello".
                binding.messageView.setSelection(it.length)
            }
            uiModel.authorImage?.also { it.showInto(binding.userImage) }
        }
    }

    private fun showAnswerAttachments(binding: FragmentOpenQuestionBinding, uiModel: OpenQuestionUiModel.Content) {
        binding.attachmentGroup.isVisible = uiModel.isFileUploadEnabled
        // When upload is disabled the adapter keeps its previous list, but the group is hidden.
        if (uiModel.isFileUploadEnabled) attachmentsAdapter.setAttachments(uiModel.answerAttachments)
    }

    private fun setAnswerEditEnabled(binding: FragmentOpenQuestionBinding, enable: Boolean) {
        binding.messageView.isEnabled = enable
        // Only clickability changes; the buttons' enabled state is not touched.
        listOf(binding.addPicture, binding.addVideo, binding.addFile).onEach { it.isClickable = enable }
    }

    /**
     * Leaves the answer groups and divider as the last content render set them and only adds the
     * unavailable notice.
     */
    private fun showUnavailable(uiModel: OpenQuestionUiModel.Unavailable) {
        binding.contentView.isVisible = true
        binding.sendButton.isVisible = true
        binding.questionUnavailableText.isVisible = true
        binding.loader.loader.visibility = View.GONE
        binding.errorPlaceholder.isVisible = false

        showQuestion(binding, uiModel.question, uiModel.descriptionAndMedia)
    }

    private fun showError(uiModel: OpenQuestionUiModel.Error) {
        binding.contentView.isVisible = false
        // Hidden explicitly because showContent animates it rather than setting it directly.
        binding.sendButton.isVisible = false
        binding.questionUnavailableText.isVisible = false
        binding.loader.loader.visibility = View.GONE
        binding.errorPlaceholder.isVisible = true
        binding.errorPlaceholder.bind(uiModel.placeholderContent)
    }

    private fun showLoading() {
        binding.contentView.isVisible = false
        binding.sendButton.isVisible = false
        binding.questionUnavailableText.isVisible = false
        binding.loader.loader.visibility = View.VISIBLE
        binding.errorPlaceholder.isVisible = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code lets the presenter match the result to its pick; the picked URI is
        // passed as a string, or null when there is no data.
        presenter.onAttachmentPickResult(requestCode, resultCode, data?.dataString)
    }

    /**
     * Reuses the error placeholder over the current content; its action is what hides it again.
     */
    private fun showPermissionDenied(isPermissionPermanentlyDenied: Boolean) {
        binding.errorPlaceholder.isVisible = true
        if (isPermissionPermanentlyDenied) {
            showPermissionPermanentlyDeniedError()
        } else {
            showPermissionDeniedError()
        }
    }

    private fun showFileTooBigError(message: String) {
        // The banner reads this state, so onClose setting it false recomposes and hides the
        // banner. Each call installs new content with fresh state, so a later error shows again.
        val shown = mutableStateOf(true)
        binding.banner.setContent {
            M360Theme {
                AnimatedBanner(isVisible = shown.value) {
                    ExtendedBanner(
                        messageText = message,
                        onClose = { shown.value = false },
                        style = BannerStyle.error()
                    )
                }
            }
        }
    }

    private fun showPermissionPermanentlyDeniedError() {
        binding.errorPlaceholder.bind(
            ErrorUiModel(
                icon = R.drawable.ic_placeholder_permission_error,
                title = getString(R.string.attachment_permission_error_title),
                errorDescription = getString(R.string.attachment_permission_error_description),
                actionText = getString(R.string.action_settings),
                action = {
                    binding.errorPlaceholder.isVisible = false
                    routeToSettings()
                }
            )
        )
    }

    private fun showPermissionDeniedError() {
        binding.errorPlaceholder.bind(
            ErrorUiModel(
                icon = R.drawable.ic_placeholder_permission_error,
                title = getString(R.string.attachment_permission_error_title),
                errorDescription = "",
                actionText = getString(R.string.retry),
                action = { binding.errorPlaceholder.isVisible = false }
            )
        )
    }

    private fun routeToSettings() {
        // Opens this app's details page in system settings, where a permanently denied permission
        // can be granted.
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null)).apply {
            // Needed so the settings screen opens as its own task.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(this)
        }
    }

    private fun handleAttachmentEvent(event: AttachmentPickerEvent) {
        // Permission denials replace the view with a placeholder, while an oversized file only
        // shows a closable banner.
        when (event) {
            is AttachmentPickerEvent.PermissionDenied -> showPermissionDenied(event.permanentlyDenied)
            is AttachmentPickerEvent.FileTooBig -> showFileTooBigError(event.message)
        }
    }

    override fun onRemoveClick(uiModel: AttachmentUiModel) {
        // Only the attachment id reaches the presenter, which works out the new list and sends it
        // back through the ui model.
        presenter.onAttachmentRemove(uiModel.id!!)
    }

    override fun onRetryClick(uiModel: AttachmentUiModel) {
        presenter.onAttachmentUploadRetry(uiModel.id!!)
    }

    companion object {

        private const val ARGS = "args"

        /**
         * Stores the args in the bundle so they are restored with the fragment after recreation.
         */
        fun newInstance(args: CourseElementFragmentArgs) = OpenQuestionFragment().apply {
            arguments = bundleOf(ARGS to args)
        }
    }

}
