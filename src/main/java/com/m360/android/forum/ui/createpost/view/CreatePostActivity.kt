/*
 * Runs the forum post composer screen. It draws each CreatePostUiModel state that a
 * CreatePostPresenter emits and passes every user action back to that presenter: typing, mentions,
 * attachments, pinning, group choice and publishing. State goes one way: the presenter's uiModel
 * flow feeds setUiModel, and its navigation flow feeds navigate, which shows a confirmation, sets
 * the activity result and finishes. Attachments go through an injected AttachmentPicker, whose
 * outcomes come back through attachmentHandler. Popups and the group picker report back through
 * onPopupResult and onActivityResult, keyed by the companion's request codes. Callers build
 * intents with the companion factories and read the returned post id and pinned group name with
 * its getters.
 */
package com.m360.android.forum.ui.createpost.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.m360.android.design.AttachmentView
import com.m360.android.design.Popup
import com.m360.android.design.compose.AnimatedBanner
import com.m360.android.design.compose.BannerStyle
import com.m360.android.design.compose.ExtendedBanner
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.design.list.VerticalMiddleDividerItemDecoration
import com.m360.android.forum.R
import com.m360.android.forum.databinding.CreatePostActivityBinding
import com.m360.android.forum.ui.createpost.view.mentions.MentionsEditTextInitializer
import com.m360.android.forum.ui.createpost.view.mentions.setMessage
import com.m360.android.forum.ui.createpost.view.suggestions.SuggestionsAdapter
import com.m360.android.forum.ui.grouppicker.model.PickableGroup
import com.m360.android.forum.ui.grouppicker.view.GroupPickerActivity
import com.m360.android.util.ActivityForResultStarter
import com.m360.android.util.di.ActivityForResultContext
import com.m360.android.util.extra
import com.m360.android.util.extensions.hideKeyboard
import com.m360.android.util.extensions.requestFocusWithKeyboard
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.attachments.core.AttachmentPicker
import com.m360.mobile.attachments.core.entity.AttachmentFile
import com.m360.mobile.design.AttachmentUiModel
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.design.PopupUiModel
import com.m360.mobile.forum.core.entity.Post
import com.m360.mobile.forum.core.entity.PostCollectionType
import com.m360.mobile.forum.ui.createpost.model.CreatePostNavigation
import com.m360.mobile.forum.ui.createpost.model.CreatePostParams
import com.m360.mobile.forum.ui.createpost.model.CreatePostUiModel
import com.m360.mobile.forum.ui.createpost.presenter.CreatePostPresenter
import com.m360.mobile.util.Id
import com.m360.mobile.util.ui.setImage
import dagger.android.support.DaggerAppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Acts as listener for both the mention suggestion list and the confirmation popups, so
 * onSuggestionSelected and onPopupResult are called by those components rather than from inside
 * this class.
 */
class CreatePostActivity : DaggerAppCompatActivity(), SuggestionsAdapter.Listener, Popup.Listener {

    /**
     * The presenter is built from the Koin scope with the CoroutineScope handed in by
     * presenterInViewModel. It is started with params taken from this activity's intent extras.
     * Its uiModel and navigation flows are collected with collectLatest, so a newer emission
     * cancels handling of an older one still in progress.
     */
    private val presenter: CreatePostPresenter by presenterInViewModel<CreatePostPresenter>(
        createPresenter = { scope: CoroutineScope ->
            getKoinScope().get { parametersOf(scope) }
        },
        startPresenter = {
            start(
                CreatePostParams(
                    collectionType,
                    targetId,
                    null,
                    contextProgramId,
                    null,
                    true,
                ),
            )
        },
        bindUiModel = { uiModel.collectLatest { setUiModel(it) } },
        bindNavigation = { navigation.collectLatest { navigate(it) } },
    )

    /**
     * Assigned in onCreate before initViews runs; touching it earlier throws because it is
     * lateinit.
     */
    private lateinit var binding: CreatePostActivityBinding

    private val collectionType: PostCollectionType by extra(EXTRA_COLLECTION_TYPE)
    /**
     * Nullable because createIntentForMainFeed passes no target.
     */
    private val targetId: String? by extra(EXTRA_TARGET_ID)
    /**
     * Only createIntentForProgram sets this extra, so it is null for the feed, user and group
     * entry points.
     */
    private val contextProgramId: String? by extra(EXTRA_CONTEXT_PROGRAM_ID)

    /**
     * Resolved lazily by Koin on first use, which here is the first attachment button tap. It
     * receives the lifecycle scope, this activity and an ActivityForResultStarter built for the
     * activity context, which the picker can use to launch pickers and deliver results.
     */
    private val attachmentPicker: AttachmentPicker by inject {
        parametersOf(
            lifecycleScope,
            this,
            getKoinScope().get<ActivityForResultStarter>(named(ActivityForResultContext.ActivityContext)) {
                parametersOf(this)
            },
        )
    }

    /**
     * Tapping a suggestion comes back through onSuggestionSelected, because this activity is
     * passed as the adapter's listener.
     */
    private val suggestionsAdapter = SuggestionsAdapter(this)

    /**
     * One shared callback for all four pick actions (photo, video, gallery, file), so each picker
     * outcome is handled the same way whatever started it.
     */
    private val attachmentHandler: (AttachmentPicker.Result) -> Unit = {
        when (it) {
            is AttachmentPicker.Result.Denied -> onPermissionDenied(it.permanently)
            is AttachmentPicker.Result.Picked -> onAttachmentPicked(it.attachmentFile)
            is AttachmentPicker.Result.FileTooBig -> showFileTooBigBanner(it.message)
        }
    }

    /**
     * The binding must be inflated and set as content before initViews, since every listener there
     * goes through binding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CreatePostActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        initViews()
    }

    private fun initViews() {
        binding.backButton.setOnClickListener { finish() }
        // Sets up the mention-aware message editor before the other listeners, so message edits
        // reach the presenter from the start.
        initContentView()
        binding.groupView.setOnClickListener { presenter.onChangeGroup() }
        binding.addPictureButton.setOnClickListener { attachmentPicker.takePhoto(attachmentHandler) }
        binding.addVideoButton.setOnClickListener { attachmentPicker.recordVideo(attachmentHandler) }
        // Files and gallery items are chosen from a bottom sheet, while photo and video go
        // straight to the camera.
        binding.addFileButton.setOnClickListener { showFileAttachmentDialog() }
        // Remove and retry on the attachment view map to the same presenter calls as the close and
        // retry actions of the failed-upload banner.
        binding.attachmentView.listener = (
            object : AttachmentView.Listener {
                override fun onRemoveClick(uiModel: AttachmentUiModel) = presenter.onRemoveAttachment()
                override fun onRetryClick(uiModel: AttachmentUiModel) = presenter.onRetryAttachmentUpload()
            }
        )
        binding.mentionSuggestionsView.adapter = suggestionsAdapter
        binding.mentionSuggestionsView.addItemDecoration(VerticalMiddleDividerItemDecoration(this))

        binding.pinCheckBox.setOnCheckedChangeListener { _, isChecked -> presenter.onPinChoice(isChecked) }
        binding.errorPlaceholderView.setOnActionButtonClickListener {
            presenter.refresh()
        }
        binding.publishButton.setOnClickListener { presenter.onPublishPost() }

        // Any change in the scroll view's top or bottom edge re-scrolls so the message field's top
        // lines up with the visible area. For example, when the keyboard opens and the bottom edge
        // moves up, the editor stays in view.
        binding.scrollView.addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
            // scroll editText into view if the keyboard shows
            if (bottom != oldBottom || top != oldTop) {
                binding.scrollView.scrollTo(0, binding.messageView.top)
            }
        }
    }

    /**
     * The initializer binds its listener to messageView and reports full message changes, possible
     * mention words with the cursor position, and the hiding of suggestions, each forwarded to the
     * presenter unchanged.
     */
    private fun initContentView() {
        val initializer = MentionsEditTextInitializer()
        initializer.init(
            editText = binding.messageView,
            listener = object : MentionsEditTextInitializer.Listener {
                override fun onMessageChanged(message: CreatePostUiModel.Message) {
                    presenter.onMessageChanged(message)
                }

                override fun onPossibleMentionStarted(word: String, cursorPosition: Int) {
                    presenter.onPossibleMentionStarted(word, cursorPosition)
                }

                override fun onMentionSuggestionHidden() {
                    presenter.onMentionSuggestionHidden()
                }
            },
        )
    }

    /**
     * Called on every Content update. A null error gives a hidden banner, and a non-null one shows
     * it with close (remove attachment) and retry (re-upload) actions.
     */
    private fun showFailedUploadBanner(uploadError: String?) {
        // composeViewForBanner is shared with showFileTooBigBanner, and each setContent replaces
        // what the other showed, so the last caller wins.
        binding.composeViewForBanner.setContent {
            M360Theme {
                animatedBanner(uploadError, { presenter.onRemoveAttachment() }, { presenter.onRetryAttachmentUpload() })
            }
        }
    }

    @Composable
    fun animatedBanner(uploadError: String?, onClose: () -> Unit, onRetry: () -> Unit) {
        // Visibility is driven only by whether uploadError is null, so the presenter clearing the
        // attachment error hides the banner.
        AnimatedBanner(isVisible = uploadError != null) {
            ExtendedBanner(
                messageText = uploadError,
                actionText = getString(R.string.retry),
                onAction = onRetry,
                onClose = onClose,
                style = BannerStyle.error(),
            )
        }
    }

    override fun onSuggestionSelected(suggestion: CreatePostUiModel.MentionSuggestion) {
        presenter.onMentionSuggestionSelected(suggestion)
    }

    /**
     * The three states are exclusive: each branch shows one of the loading, error-placeholder or
     * content areas and hides the other two.
     */
    private fun setUiModel(uiModel: CreatePostUiModel) {
        when (uiModel) {
            is CreatePostUiModel.Content -> setContent(uiModel)
            is CreatePostUiModel.Loading -> showLoading()
            is CreatePostUiModel.Error -> showError(uiModel.uiModel)
        }
    }

    private fun showLoading() {
        binding.loadingView.isVisible = true
        binding.errorView.isVisible = false
        binding.errorPlaceholderView.isGone = true
        binding.contentLayout.isGone = true
    }

    /**
     * Rebuilds the whole content area from the model on each emission, so the view holds no state
     * of its own beyond what the model gives.
     */
    private fun setContent(uiModel: CreatePostUiModel.Content) {
        binding.loadingView.isGone = true
        binding.errorView.isGone = true
        binding.errorPlaceholderView.isGone = true
        binding.contentLayout.isVisible = true
        binding.userImageView.setImage(uiModel.userImage)
        binding.groupView.text = uiModel.groupName
        // Shown whenever the suggestion list is non-null, even if empty; null hides it and clears
        // the adapter with an empty list.
        binding.mentionSuggestionsView.isVisible = uiModel.mentionSuggestions != null
        suggestionsAdapter.setSuggestions(uiModel.mentionSuggestions ?: emptyList())

        val attachment = uiModel.attachment
        // An attachment whose upload failed is hidden here and shown through the error banner
        // instead. For example, an attachment with errorMessage set leaves attachmentView gone
        // while showFailedUploadBanner shows that message with retry.
        binding.attachmentView.isVisible =
            attachment != null && attachment.errorMessage == null

        // The model is still pushed when the view is hidden, so it is current if the error clears.
        attachment?.let { binding.attachmentView.setUiModel(it) }

        // Inline error text, separate from the full-screen errorPlaceholderView used by showError.
        binding.errorView.isGone = uiModel.error == null
        binding.errorView.text = uiModel.error

        binding.messageView.setMessage(uiModel.message)

        // Runs on every Content emission, so the editor regains focus and the keyboard after each
        // update.
        binding.messageView.requestFocusWithKeyboard()

        binding.publishButton.isEnabled = uiModel.isPublishEnabled
        binding.publishButton.setText(
            if (uiModel.isPublishing) {
                R.string.publishing
            } else {
                R.string.publish
            },
        )

        // Both prompt checks run on every Content emission, so a prompt present in the model opens
        // its picker or popup each time a model carrying it arrives.
        askForGroupIfNecessary(uiModel.groupSelectionPrompt)
        askConfirmationIfNeeded(uiModel)

        binding.pinView.isVisible = uiModel.isPinnable
        // Unchecking when pinning is no longer allowed keeps the box from holding a stale choice;
        // if the box was checked, the change listener reports onPinChoice(false) to the presenter.
        if (!uiModel.isPinnable) {
            binding.pinCheckBox.isChecked = false
        }

        // Passing null when there is no attachment or no error keeps the banner hidden.
        showFailedUploadBanner(uiModel.attachment?.errorMessage)
    }

    /**
     * Hides the content and inline error and binds the error to the placeholder, whose action
     * button calls presenter.refresh().
     */
    private fun showError(error: ErrorUiModel) {
        binding.loadingView.isGone = true
        binding.errorView.isGone = true
        binding.errorPlaceholderView.isVisible = true
        binding.errorPlaceholderView.bind(error)
        binding.contentLayout.isGone = true
    }

    /**
     * Each option starts its picker with the shared handler and then dismisses the sheet. Tapping
     * outside or pressing back only closes the sheet.
     */
    private fun showFileAttachmentDialog() {
        val bottomSheetDialog = BottomSheetDialog(this@CreatePostActivity)
        bottomSheetDialog.setContentView(R.layout.view_create_post_attachment_dialog)

        // The views are looked up with safe calls, so an option missing from the layout simply
        // gets no listener.
        bottomSheetDialog.findViewById<View>(R.id.gallery)?.setOnClickListener {
            attachmentPicker.pickGallery(attachmentHandler)
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.findViewById<View>(R.id.file)?.setOnClickListener {
            attachmentPicker.pickFile(attachmentHandler)
            bottomSheetDialog.dismiss()
        }

        bottomSheetDialog.setCancelable(true)
        bottomSheetDialog.setCanceledOnTouchOutside(true)

        bottomSheetDialog.show()
    }

    /**
     * Does nothing without a prompt. Otherwise it maps the prompt's groups to PickableGroup (raw
     * id and name) and opens GroupPickerActivity with the current selection.
     */
    private fun askForGroupIfNecessary(groupSelectionPrompt: CreatePostUiModel.GroupSelectionPrompt?) {
        if (groupSelectionPrompt == null) {
            return
        }

        val groups = groupSelectionPrompt.groups.map { group ->
            PickableGroup(group.id.raw, group.name)
        }

        val startIntent = GroupPickerActivity.createIntent(
            context = this,
            groups = groups,
            selectedGroupId = groupSelectionPrompt.selectedGroupId,
        )
        // The user's choice comes back in onActivityResult under REQUEST_CODE_GROUP.
        startActivityForResult(startIntent, REQUEST_CODE_GROUP)

        // Reports the prompt's preselected group to the presenter right away; a later RESULT_OK
        // from the picker reports the group the user actually picked.
        presenter.onGroupChanged(groupSelectionPrompt.selectedGroupId)
    }

    /**
     * Only the path and name are passed on; the presenter handles the upload, whose progress and
     * failure come back in the attachment model.
     */
    private fun onAttachmentPicked(attachmentFile: AttachmentFile) {
        presenter.onAttachmentPicked(
            filePath = attachmentFile.filePath,
            fileName = attachmentFile.fileName,
        )
    }

    /**
     * The visibility flag is a local Compose state captured by the banner lambda, so the close
     * button hides this banner without involving the presenter. The next Content update replaces
     * it through showFailedUploadBanner.
     */
    private fun showFileTooBigBanner(message: String) {
        var isBannerVisible by mutableStateOf(true)
        // Setting the banner waits until the activity is resumed, so a result that arrives while
        // it is in the background is shown only once the user is back.
        lifecycleScope.launchWhenResumed {
            binding.composeViewForBanner.setContent {
                M360Theme {
                    AnimatedBanner(isVisible = isBannerVisible) {
                        ExtendedBanner(
                            messageText = message,
                            onClose = { isBannerVisible = false },
                            style = BannerStyle.error(),
                        )
                    }
                }
            }
        }
    }

    /**
     * Only the presenter is told about the denial; the permanently-denied flag does not change the
     * handling here.
     */
    private fun onPermissionDenied(isPermissionPermanentlyDenied: Boolean) {
        presenter.onAttachmentPermissionDenied()
    }

    private fun askConfirmationIfNeeded(uiModel: CreatePostUiModel.Content) {
        val bulkMessagePrompt = uiModel.bulkMessagePrompt
        val pinReplacementPrompt = uiModel.pinReplacementPrompt

        // The bulk-message prompt takes priority: if both prompts are present, only the
        // bulk-message confirmation is shown in this pass.
        when {
            bulkMessagePrompt != null -> askBulkMessageConfirmation(bulkMessagePrompt)
            pinReplacementPrompt != null -> askPinReplacementConfirmation(pinReplacementPrompt)
        }
    }

    /**
     * The description is formatted with the mention count. The popup's answer returns through
     * onPopupResult under REQUEST_CODE_BULK_MESSAGE.
     */
    private fun askBulkMessageConfirmation(
        bulkMessagePrompt: CreatePostUiModel.BulkMessagePrompt,
    ) {
        val model = PopupUiModel(
            iconResourceId = R.drawable.ic_popup_info,
            title = getString(R.string.bulk_notify_alert_title),
            description = getString(R.string.bulk_notify_alert_message, bulkMessagePrompt.mentionCount),
            positiveActionNameResourceId = "bulk_notify_alert_confirm",
            negativeActionNameResourceId = "cancel",
            requestCode = REQUEST_CODE_BULK_MESSAGE,
        )

        Popup.show(this@CreatePostActivity, model)
    }

    /**
     * The title is formatted with the group name. The answer returns through onPopupResult under
     * REQUEST_CODE_UNPIN.
     */
    private fun askPinReplacementConfirmation(
        pinReplacementPrompt: CreatePostUiModel.PinReplacementPrompt,
    ) {
        val model = PopupUiModel(
            iconResourceId = R.drawable.ic_pin,
            title = getString(R.string.post_replace_existing_pinned_post, pinReplacementPrompt.groupName),
            description = getString(R.string.post_replace_pinned_already_exists),
            positiveActionNameResourceId = "post_replace_confirm",
            negativeActionNameResourceId = "cancel",
            requestCode = REQUEST_CODE_UNPIN,
        )

        Popup.show(this@CreatePostActivity, model)
    }

    /**
     * Any result code other than Popup.RESULT_OK, such as a negative button or dismissal, counts
     * as a cancel for that prompt; unknown request codes are ignored.
     */
    override fun onPopupResult(requestCode: Int, resultCode: Int) {
        when (requestCode) {
            REQUEST_CODE_UNPIN -> {
                if (resultCode == Popup.RESULT_OK) {
                    presenter.onPinReplacementConfirmed()
                } else {
                    presenter.onPinReplacementCancelled()
                }
            }

            REQUEST_CODE_BULK_MESSAGE -> {
                if (resultCode == Popup.RESULT_OK) {
                    presenter.onBulkMessageConfirmed()
                } else {
                    presenter.onBulkMessageCancelled()
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is forwarded to the attachment picker whatever its request code,
        // so that the picker can decide what concerns it; the group check below runs separately.
        lifecycleScope.launch {
            attachmentPicker.onResult(requestCode, resultCode, data?.dataString)
        }

        // A group change is reported only for the group picker's request code with RESULT_OK and
        // data present; a cancelled picker leaves the group as the presenter already has it.
        if (requestCode == REQUEST_CODE_GROUP && resultCode == Activity.RESULT_OK && data != null) {
            presenter.onGroupChanged(GroupPickerActivity.getSelectedGroupId(data))
        }
    }

    /**
     * Returns a Job so the when expression has a single type for both navigation cases.
     */
    private fun navigate(navigation: CreatePostNavigation): Job {
        return when (navigation) {
            is CreatePostNavigation.PostPublished -> setPostPublished(navigation)
            is CreatePostNavigation.ReplyPublished -> throw UnsupportedOperationException()
        }
    }

    /**
     * Hides the keyboard, fades the confirmation overlay in from transparent to opaque, then
     * finishes after FINISHED_DELAY.
     */
    private fun setPostPublished(navigation: CreatePostNavigation.PostPublished): Job {
        hideKeyboard(currentFocus?.windowToken)
        binding.publishedView.alpha = 0f
        binding.publishedView.isVisible = true
        binding.publishedView.animate().alpha(1f).start()
        return lifecycleScope.launch {
            // let the published confirmation show before closing
            delay(FINISHED_DELAY)
            // The group name is kept only for a pinned post. For example, isPinned true with group
            // "Sales" returns the post id plus "Sales", while isPinned false returns only the post
            // id.
            val pinnedGroupName = navigation.groupName.takeIf { navigation.isPinned }
            setResult(
                Activity.RESULT_OK,
                if (pinnedGroupName != null) {
                    createPinnedResultIntent(navigation.postId, pinnedGroupName)
                } else {
                    createResultIntent(navigation.postId)
                },
            )
            // Runs inside the lifecycleScope coroutine, so if the activity is destroyed during the
            // delay, the coroutine is cancelled and neither the result nor finish is applied.
            finish()
        }
    }

    companion object {
        private const val EXTRA_COLLECTION_TYPE = "collectionType"
        private const val EXTRA_TARGET_ID = "targetId"
        private const val EXTRA_CONTEXT_PROGRAM_ID = "contextProgramId"
        private const val EXTRA_POST_ID = "postId"
        private const val EXTRA_GROUP_NAME = "groupName"
        /**
         * Distinct values so onActivityResult and onPopupResult can tell the group picker and the
         * two popups apart.
         */
        private const val REQUEST_CODE_GROUP = 9876
        private const val REQUEST_CODE_UNPIN = 9877
        private const val REQUEST_CODE_BULK_MESSAGE = 9878

        /**
         * Milliseconds, as passed to delay, that the published confirmation stays on screen before
         * the activity closes.
         */
        const val FINISHED_DELAY = 2000L

        /**
         * The main feed posts to the groups collection with no target, so the group is settled
         * later through the presenter's group prompt.
         */
        fun createIntentForMainFeed(context: Context): Intent {
            return createIntent(context, PostCollectionType.Groups, null)
        }

        fun createIntentForUser(context: Context, userId: String): Intent {
            return createIntent(context, PostCollectionType.Users, userId)
        }

        fun createIntentForGroup(context: Context, groupId: String): Intent {
            return createIntent(context, PostCollectionType.Groups, groupId)
        }

        /**
         * Uses the program id both as target and as context program id.
         */
        fun createIntentForProgram(context: Context, programId: String): Intent {
            return createIntent(context, PostCollectionType.ProgramSession, programId)
                .putExtra(EXTRA_CONTEXT_PROGRAM_ID, programId)
        }

        /**
         * Stores only the collection type and target; contextProgramId is left unset unless the
         * caller adds it.
         */
        private fun createIntent(
            context: Context,
            collectionType: PostCollectionType,
            targetId: String?,
        ): Intent {
            return Intent(context, CreatePostActivity::class.java)
                .putExtra(EXTRA_COLLECTION_TYPE, collectionType)
                .putExtra(EXTRA_TARGET_ID, targetId)
        }

        private fun createResultIntent(postId: Id<Post>): Intent {
            return Intent()
                .putExtra(EXTRA_POST_ID, postId.raw)
        }

        /**
         * The group name is what getPinnedResult later reads; a plain result intent lacks it, so
         * that getter then returns null.
         */
        private fun createPinnedResultIntent(postId: Id<Post>, groupName: String?): Intent {
            return Intent()
                .putExtra(EXTRA_POST_ID, postId.raw)
                .putExtra(EXTRA_GROUP_NAME, groupName)
        }

        /**
         * Throws if the post id extra is missing, so call it only on data from this activity's
         * RESULT_OK, which always carries the id.
         */
        fun getResultPostId(data: Intent): String = data.getStringExtra(EXTRA_POST_ID)!!

        fun getPinnedResult(data: Intent): String? = data.getStringExtra(EXTRA_GROUP_NAME)
    }
}
