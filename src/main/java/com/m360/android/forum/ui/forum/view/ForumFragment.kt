/*
 * Shows a forum screen: a list of posts and replies with pull-to-refresh, an empty or error
 * placeholder, and a bar for writing a post with mentions, a target group and an attachment. The
 * presenter runs in a ViewModel and emits ForumUiModel states; setUiModel sends Loading, Error and
 * Content to separate renderers, and Content also drives the create-post bar, the upload banners,
 * the group picker and the bulk-mention popup. User actions go back to the presenter through the
 * adapter listener, the bar callbacks, the mentions listener, the attachment picker callback, and
 * the activity and popup results. Separate presenter streams ask this fragment to open or close
 * the keyboard, store a reply count as the activity result, or navigate. The companion factories
 * fill the arguments bundle, and the presence of a replied post id decides which start overload
 * the presenter gets.
 */
package com.m360.android.forum.ui.forum.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.view.postDelayed
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.m360.android.design.AttachmentView
import com.m360.android.design.Popup
import com.m360.android.design.compose.AnimatedBanner
import com.m360.android.design.compose.BannerStyle
import com.m360.android.design.compose.ExtendedBanner
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.design.list.VerticalMiddleDividerItemDecoration
import com.m360.android.design.resolveAttribute
import com.m360.android.forum.R
import com.m360.android.forum.databinding.ForumAttachmentDialogBinding
import com.m360.android.forum.databinding.ForumFragmentBinding
import com.m360.android.forum.ui.createpost.view.CreatePostBar
import com.m360.android.forum.ui.createpost.view.mentions.MentionsEditTextInitializer
import com.m360.android.forum.ui.createpost.view.mentions.setMessage
import com.m360.android.forum.ui.createpost.view.suggestions.SuggestionsAdapter
import com.m360.android.forum.ui.forum.ForumFlowController
import com.m360.android.forum.ui.forum.view.adapter.ForumRecyclerAdapter
import com.m360.android.forum.ui.grouppicker.model.PickableGroup
import com.m360.android.forum.ui.grouppicker.view.GroupPickerActivity
import com.m360.android.media.ui.navigator.MediaViewerNavigator
import com.m360.android.util.ActivityForResultStarter
import com.m360.android.util.di.ActivityForResultContext
import com.m360.android.util.extensions.argument
import com.m360.android.util.extensions.hideKeyboard
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.attachments.core.AttachmentPicker
import com.m360.mobile.attachments.core.entity.AttachmentFile
import com.m360.mobile.design.AttachmentUiModel
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.design.PopupUiModel
import com.m360.mobile.forum.core.entity.Mention
import com.m360.mobile.forum.core.entity.Post
import com.m360.mobile.forum.core.entity.PostCollectionType
import com.m360.mobile.forum.core.entity.Reply
import com.m360.mobile.forum.ui.createpost.model.CreatePostUiModel
import com.m360.mobile.forum.ui.forum.model.ForumItemUiModel
import com.m360.mobile.forum.ui.forum.model.ForumUiModel
import com.m360.mobile.forum.ui.forum.model.KeyboardEvent
import com.m360.mobile.forum.ui.forum.model.ReplySentEvent
import com.m360.mobile.forum.ui.forum.presenter.ForumPresenter
import com.m360.mobile.group.navigation.GroupNavigation
import com.m360.mobile.group.navigation.GroupNavigator
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.ui.navigation.MediaViewerNavigation
import com.m360.mobile.player.navigation.CommonCourseElementNavigator
import com.m360.mobile.player.navigation.CourseElementNavigation
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.user.navigation.UserNavigation
import com.m360.mobile.user.navigation.UserNavigator
import com.m360.mobile.util.Id
import com.m360.mobile.util.log.report
import com.m360.mobile.util.navigation.Navigation
import com.m360.mobile.util.toId
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Hosts the forum list and the create-post bar; it also receives mention suggestion picks and
 * popup results for itself.
 */
class ForumFragment : DaggerFragment(), SuggestionsAdapter.Listener, Popup.Listener {

    /**
     * Set in onCreateView, so any access before the view exists throws.
     */
    private lateinit var binding: ForumFragmentBinding

    @Inject
    lateinit var flowController: ForumFlowController

    /**
     * Read from the arguments bundle under the keys newInstance writes; the post-reply factory
     * leaves this and the type null, and only the collection start path reads them.
     */
    private val postCollectionId by argument<String>(KEY_POST_COLLECTION_ID)
    private val postCollectionType by argument<PostCollectionType>(KEY_POST_COLLECTION_TYPE)
    private val programId by argument<String?>(KEY_PROGRAM_ID)
    private val courseId by argument<String?>(KEY_COURSE_ID)
    private val pathSessionId by argument<String?>(KEY_PATH_SESSION_ID)
    /**
     * When non-null, the presenter starts on this single post instead of a whole collection.
     */
    private val repliedPostId by argument<String?>(KEY_REPLIED_POST_ID)
    /**
     * False for the player factory and true for both news-feed factories; it is passed to either
     * start overload.
     */
    private val isRedirectionAllowed by argument<Boolean>(KEY_IS_REDIRECTION_ALLOWED)
    /**
     * Set by the post-reply factory; setContent uses it with isReplyKeyboardPending to open the
     * keyboard once.
     */
    private val isToReply by argument<Boolean>(KEY_IS_TO_REPLY)

    /** Reply mode opens the keyboard once, on the first content: the post bar is hidden before it. */
    private var isReplyKeyboardPending = true

    /**
     * The presenter comes from the Koin scope with the ViewModel scope as its parameter. Start
     * picks an overload by repliedPostId: null starts on the collection with its course, program
     * and path session ids, anything else starts on that post. The other lambdas collect uiModel
     * into setUiModel and route reply-sent, keyboard and navigation events to the matching methods
     * below.
     */
    internal val presenter by presenterInViewModel<ForumPresenter>(
        { scope -> getKoinScope().get { parametersOf(scope) } },
        {
            // The !! in the else branch holds because that branch only runs for a non-null value.
            when (repliedPostId) {
                null -> start(
                    collectionId = postCollectionId,
                    collectionType = postCollectionType,
                    isRedirectionAllowed = isRedirectionAllowed,
                    courseId = courseId,
                    programId = programId,
                    pathSessionId = pathSessionId
                )
                else -> start(repliedPostId!!.toId(), isRedirectionAllowed)
            }
        },
        { uiModel.collect(::setUiModel) },
        null,
        listOf(
            { replySentEvent.collect(::saveNewReplyCountToResult) },
            { keyboardEvent.collect(::manageKeyboard) },
            { navigation.collect(::navigate) },
        )
    )

    /**
     * Built with the fragment, not with the view, so it keeps its items across view re-creation
     * until the next setItems.
     */
    private val adapter = ForumRecyclerAdapter(AdapterListener())
    private val suggestionAdapter = SuggestionsAdapter(listener = this)

    /**
     * Koin's inject is lazy, so each navigator is resolved the first time navigate needs it.
     */
    private val groupNavigator by inject<GroupNavigator>()
    private val userNavigator by inject<UserNavigator>()
    private val courseElementNavigator by inject<CommonCourseElementNavigator>()
    private val mediaViewerNavigator by inject<MediaViewerNavigator>()

    /**
     * Lazy as well, so requireActivity and the fragment-bound result starter are only resolved on
     * first use, from the attachment dialog or onActivityResult.
     */
    private val attachmentPicker by inject<AttachmentPicker> {
        parametersOf(
            lifecycleScope,
            requireActivity(),
            getKoinScope().get<ActivityForResultStarter>(named(ActivityForResultContext.FragmentContext)) {
                // Binds the result starter to this fragment, so the picker's started activities
                // return through this fragment's onActivityResult.
                parametersOf(this@ForumFragment)
            }
        )
    }

    /**
     * One callback is shared by all four picker actions; each result kind goes to its own handler.
     */
    private val attachmentHandler: (AttachmentPicker.Result) -> Unit = {
        when (it) {
            is AttachmentPicker.Result.Denied -> onPermissionDenied(it.permanently)
            is AttachmentPicker.Result.Picked -> onAttachmentPicked(it.attachmentFile)
            is AttachmentPicker.Result.FileTooBig -> showFileTooBigBanner(it.message)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container; the fragment manager adds the returned
        // root.
        binding = ForumFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so all listeners are set again on the new binding.
        initViews(view)
    }

    private fun initViews(view: View) {
        // A swipe asks for a refresh; the spinner stops only when a later Error or Content state
        // sets isRefreshing.
        binding.swipeRefreshLayout.setOnRefreshListener { presenter.onRefreshForum() }

        binding.recyclerView.adapter = adapter
        binding.mentionSuggestionsView.adapter = suggestionAdapter
        val decoration = VerticalMiddleDividerItemDecoration(view.context)
        binding.mentionSuggestionsView.addItemDecoration(decoration)

        // Both attachment actions act on the single current attachment, so the clicked model is
        // not passed on.
        binding.attachmentView.listener = object : AttachmentView.Listener {
            override fun onRemoveClick(uiModel: AttachmentUiModel) =
                presenter.onRemoveAttachment()

            override fun onRetryClick(uiModel: AttachmentUiModel) =
                presenter.onRetryAttachmentUpload()
        }

        // Closing reply mode asks the presenter to return to writing a post; the button's
        // visibility comes from showCancel in setContent.
        binding.closeReplyButton.setOnClickListener {
            presenter.onPostRequested()
        }

        initCreatePostBar()
    }

    /**
     * The bar starts hidden and in full mode; setContent shows it and sets the mode from each
     * Content state.
     */
    private fun initCreatePostBar() {
        binding.createPostBar.visibility = View.GONE
        binding.createPostBar.mode = CreatePostBar.Mode.FULL

        binding.createPostBar.setOnTargetClickListener { presenter.onChangeGroup() }
        binding.createPostBar.setOnAddAttachmentClickListener { showAttachmentTypePicker() }
        binding.createPostBar.setOnPublishClickListener { presenter.onPublish() }
        binding.createPostBar.setOnReloadClickListener { presenter.refreshCreatePost() }

        // Typing, possible mention starts and hidden suggestions go from the edit text to the
        // presenter, which answers through the next CreatePostUiModel.
        MentionsEditTextInitializer().init(
            binding.createPostBar.contentEditText,
            object : MentionsEditTextInitializer.Listener {
                override fun onMessageChanged(message: CreatePostUiModel.Message) {
                    presenter.onMessageChanged(message)
                }

                override fun onPossibleMentionStarted(word: String, cursorPosition: Int) {
                    presenter.onPossibleMentionStarted(word, cursorPosition)
                }

                override fun onMentionSuggestionHidden() {
                    presenter.onMentionSuggestionHidden()
                }
            })
    }

    /**
     * Each state resets what the others show, so the order in which states arrive does not leave
     * stale views behind.
     */
    internal fun setUiModel(uiModel: ForumUiModel) {
        when (uiModel) {
            is ForumUiModel.Content -> setContent(uiModel)
            is ForumUiModel.Error -> setError(uiModel)
            ForumUiModel.Loading -> setLoading()
        }
    }

    /**
     * Clears the list and hides both placeholder and bar, so only the refresh spinner shows.
     */
    private fun setLoading() {
        binding.swipeRefreshLayout.isRefreshing = true
        binding.placeholderView.visibility = View.GONE
        adapter.setItems(listOf())
        binding.createPostBar.visibility = View.GONE
    }

    /**
     * The placeholder's action button retries the same way a swipe does.
     */
    private fun setError(uiModel: ForumUiModel.Error) {
        binding.swipeRefreshLayout.isRefreshing = false
        binding.createPostBar.visibility = View.GONE
        adapter.setItems(listOf())
        binding.placeholderView.bind(uiModel.error)
        binding.placeholderView.setOnActionButtonClickListener { presenter.onRefreshForum() }
        binding.placeholderView.visibility = View.VISIBLE
    }

    /**
     * The placeholder is bound to the empty-forum message on every content, even when it stays
     * hidden.
     */
    private fun setContent(uiModel: ForumUiModel.Content) {
        binding.placeholderView.bind(
            ErrorUiModel(
                icon = R.drawable.ic_placeholder_no_message,
                title = getString(R.string.forum_empty_title),
                errorDescription = getString(R.string.forum_empty_description)
            )
        )
        // Visibility depends only on the posts: with a course element context and no items, the
        // placeholder shows under a list holding one context row.
        binding.placeholderView.visibility =
            if (uiModel.items.isEmpty()) View.VISIBLE else View.GONE
        // An optional context row goes first. For example, a context and three posts give the
        // adapter four entries, with the context at position zero.
        adapter.setItems(listOfNotNull(uiModel.courseElementContext?.let(ForumItemUiModel::Context)) + uiModel.items)
        // Marks the post being replied to; a null replyTo is passed on as is.
        adapter.setSelectedPostId(uiModel.replyTo)
        // Also ends a spinner started by setLoading or by a swipe, once the presenter reports
        // isRefreshing false.
        binding.swipeRefreshLayout.isRefreshing = uiModel.isRefreshing

        binding.createPostBar.visibility = View.VISIBLE
        binding.createPostBar.hint = uiModel.createPostHint
        binding.createPostBar.mode = when (uiModel.createPostMode) {
            ForumUiModel.CreatePostMode.Full -> CreatePostBar.Mode.FULL
            ForumUiModel.CreatePostMode.Minified -> CreatePostBar.Mode.MINIFIED
        }

        // Hidden unless the state asks for a way to cancel the reply.
        binding.closeReplyButton.visibility =
            if (uiModel.showCancel) View.VISIBLE else View.GONE
        // The toast shows once and the presenter is told right away, so the next Content state can
        // drop reportedMessage and the toast does not repeat.
        uiModel.reportedMessage?.let {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
            presenter.onPostReportedMessageDisplayed()
        }

        // The bar's own state is rendered after the forum state; loading or error here only change
        // the bar, not the list.
        setCreatePostUiModel(uiModel.createPost)
        // The flag is a plain field, not saved in the arguments, so a new instance of this
        // fragment opens the keyboard again on its first content.
        if (isToReply && isReplyKeyboardPending) {
            isReplyKeyboardPending = false
            manageKeyboard(KeyboardEvent.Open)
        }
    }

    /**
     * Only the Content branch touches fields other than the bar state.
     */
    private fun setCreatePostUiModel(uiModel: CreatePostUiModel) {
        when (uiModel) {
            is CreatePostUiModel.Content -> setCreatePostBarContent(uiModel)
            is CreatePostUiModel.Loading -> binding.createPostBar.state = CreatePostBar.State.LOADING
            is CreatePostUiModel.Error -> binding.createPostBar.state = CreatePostBar.State.ERROR
        }
    }

    /**
     * Called for every create-post content, so the prompts and banner below run again each time.
     */
    private fun setCreatePostBarContent(uiModel: CreatePostUiModel.Content) {
        binding.createPostBar.run {
            state = CreatePostBar.State.CONTENT
            authorImage = uiModel.userImage
            target = uiModel.groupName
            isPublishEnabled = uiModel.isPublishEnabled
            isPublishing = uiModel.isPublishing
            contentError = uiModel.error
            // The message is written back into the edit text on each state.
            contentEditText.setMessage(uiModel.message)
        }

        // Each non-null prompt in a state starts the group picker, or shows the popup, again.
        askForGroupIfNecessary(uiModel.groupSelectionPrompt)
        askBulkMessageConfirmationIfNeeded(uiModel.bulkMessagePrompt)
        // The attachment card shows only for an attachment without an error; with an errorMessage
        // it is hidden and the failure banner below carries the message instead.
        binding.attachmentView.isVisible = uiModel.attachment != null && uiModel.attachment?.errorMessage == null
        uiModel.attachment?.let { binding.attachmentView.setUiModel(it) }
        // Null means no suggestions to show at all; an empty list still makes the view visible,
        // just with no rows.
        binding.mentionSuggestionsView.visibility =
            when (uiModel.mentionSuggestions) {
                null -> View.GONE
                else -> View.VISIBLE
            }
        // Null is turned into an empty list so old suggestions are cleared from the adapter.
        suggestionAdapter.setSuggestions(uiModel.mentionSuggestions ?: listOf())
        // Called with null too, which makes the banner hide.
        showFailedUploadBanner(uiModel.attachment?.errorMessage)
    }

    /**
     * Replaces the whole content of the shared banner ComposeView, so it also replaces a
     * file-too-big banner that was shown there.
     */
    private fun showFailedUploadBanner(uploadError: String?) {
        binding.composeViewForBanner.setContent {
            M360Theme {
                animatedBanner(
                    uploadError = uploadError,
                    onClose = { presenter.onRemoveAttachment() },
                    onRetry = { presenter.onRetryAttachmentUpload() }
                )
            }
        }
    }

    /**
     * Visible exactly while uploadError is non-null; retry and close are passed straight to the
     * extended banner.
     */
    @Composable
    fun animatedBanner(uploadError: String?, onClose: () -> Unit, onRetry: () -> Unit) {
        AnimatedBanner(uploadError != null) {
            ExtendedBanner(
                messageText = uploadError,
                actionText = getString(R.string.retry),
                style = BannerStyle.error(),
                onAction = onRetry,
                onClose = onClose
            )
        }
    }

    /**
     * Returns early without a prompt. Otherwise it opens the group picker with the prompt's groups
     * mapped to raw ids and names, themed by the attribute resolved from the current context.
     */
    private fun askForGroupIfNecessary(groupSelectionPrompt: CreatePostUiModel.GroupSelectionPrompt?) {
        groupSelectionPrompt ?: return
        val groups = groupSelectionPrompt.groups
            .map { PickableGroup(it.id.raw, it.name) }
        val selectedGroupId = groupSelectionPrompt.selectedGroupId
        val themeId = requireContext().resolveAttribute(R.attr.themeId).resourceId
        // Sent with REQUEST_CODE_GROUP, so onActivityResult can tell this result from others.
        startActivityForResult(
            GroupPickerActivity.createIntent(
                context = requireContext(),
                groups = groups,
                selectedGroupId = selectedGroupId,
                themeId = themeId
            ),
            REQUEST_CODE_GROUP
        )
        // Reports the prompt's current selection right after launching the picker; the user's
        // choice arrives later through onActivityResult.
        presenter.onCreatePostGroupSelected(selectedGroupId)
    }

    /**
     * Without a prompt nothing shows; otherwise a popup shows the mention count, and its answer
     * comes back through onPopupResult with REQUEST_CODE_BULK_MESSAGE.
     */
    private fun askBulkMessageConfirmationIfNeeded(bulkMessagePrompt: CreatePostUiModel.BulkMessagePrompt?) {
        bulkMessagePrompt ?: return
        Popup.show(
            this,
            PopupUiModel(
                R.drawable.ic_popup_info,
                getString(R.string.bulk_notify_alert_title),
                getString(R.string.bulk_notify_alert_message, bulkMessagePrompt.mentionCount),
                "bulk_notify_alert_confirm",
                "cancel",
                restoreOnConfigChange = false,
                cancelable = true,
                REQUEST_CODE_BULK_MESSAGE
            )
        )
    }

    /**
     * Builds a fresh bottom sheet on each click; each of the four options starts its picker action
     * with the shared handler and dismisses the sheet.
     */
    private fun showAttachmentTypePicker() {
        BottomSheetDialog(requireContext()).apply {
            val dialogBinding = ForumAttachmentDialogBinding.inflate(LayoutInflater.from(context))
            setContentView(dialogBinding.root)
            dialogBinding.picture.setOnClickListener {
                attachmentPicker.takePhoto(attachmentHandler)
                dismiss()
            }
            dialogBinding.video.setOnClickListener {
                attachmentPicker.recordVideo(attachmentHandler)
                dismiss()
            }
            dialogBinding.gallery.setOnClickListener {
                attachmentPicker.pickGallery(attachmentHandler)
                dismiss()
            }
            dialogBinding.file.setOnClickListener {
                attachmentPicker.pickFile(attachmentHandler)
                dismiss()
            }
            show()
        }
    }

    /**
     * Only the path and name of the picked file go to the presenter.
     */
    private fun onAttachmentPicked(attachmentFile: AttachmentFile) =
        presenter.onAttachmentPicked(attachmentFile.filePath, attachmentFile.fileName)

    /**
     * Every denial goes to the presenter the same way, whether or not it is permanent.
     */
    private fun onPermissionDenied(isPermissionPermanentlyDenied: Boolean) =
        presenter.onAttachmentPermissionDenied()

    /**
     * The banner's visibility is a local Compose state captured by the close lambda, so closing
     * hides this banner and nothing else changes.
     */
    private fun showFileTooBigBanner(message: String) {
        var isVisible: Boolean by mutableStateOf(true)

        // Content is set once the lifecycle is resumed, so a result that arrives while the
        // fragment is paused is shown after it resumes.
        lifecycleScope.launchWhenResumed {
            binding.composeViewForBanner.setContent {
                M360Theme {
                    AnimatedBanner(isVisible) {
                        ExtendedBanner(
                            messageText = message,
                            style = BannerStyle.error(),
                            onClose = { isVisible = false }
                        )
                    }
                }
            }
        }
    }

    /**
     * A picked suggestion goes to the presenter, which updates the message and suggestions in the
     * next state.
     */
    override fun onSuggestionSelected(suggestion: CreatePostUiModel.MentionSuggestion) =
        presenter.onMentionSuggestionSelected(suggestion)

    /**
     * Handles results for both the attachment picker and the group picker.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, whatever its request code, goes to the picker in a coroutine; the picker
        // gets the data as a string, or null when there is no data.
        lifecycleScope.launch { attachmentPicker.onResult(requestCode, resultCode, data?.dataString) }
        // A cancelled picker or missing data adds no call here, so the selection already reported
        // from askForGroupIfNecessary stays.
        if (requestCode == REQUEST_CODE_GROUP && resultCode == Activity.RESULT_OK && data != null) {
            presenter.onCreatePostGroupSelected(GroupPickerActivity.getSelectedGroupId(data))
        }
    }

    /**
     * Results for other request codes are ignored.
     */
    override fun onPopupResult(requestCode: Int, resultCode: Int) {
        if (requestCode == REQUEST_CODE_BULK_MESSAGE) {
            when (resultCode) {
                // Any result other than OK, such as a dismissal, counts as cancelling the bulk
                // message.
                Popup.RESULT_OK -> presenter.onBulkMessageConfirmed()
                else -> presenter.onBulkMessageCancelled()
            }
        }
    }

    /**
     * Other keyboard events do nothing.
     */
    internal fun manageKeyboard(event: KeyboardEvent) {
        val mentionEditText = binding.createPostBar.contentEditText
        if (event == KeyboardEvent.Close) {
            mentionEditText.context.hideKeyboard(mentionEditText.windowToken)
        } else if (event == KeyboardEvent.Open) {
            // Focus and the soft-input request run in a callback posted with a 10 ms delay, not
            // inline; if the input method service is null, nothing is shown.
            mentionEditText.postDelayed(DELAY_SHOW_KEYBOARD) {
                mentionEditText.requestFocus()
                mentionEditText.context.getSystemService(InputMethodManager::class.java)
                    ?.showSoftInput(mentionEditText, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    /**
     * Each event replaces the earlier result, so the host activity sees only the latest post id
     * and reply count.
     */
    internal fun saveNewReplyCountToResult(replySentEvent: ReplySentEvent) {
        val intent = Intent().apply {
            putExtra(EXTRA_FEED_ITEM_ID, replySentEvent.repliedPostId.raw)
            putExtra(EXTRA_NEW_POST_COUNT, replySentEvent.newReplyCount)
        }
        // Does nothing if the fragment is not attached to an activity.
        activity?.setResult(Activity.RESULT_OK, intent)
    }

    /**
     * Each navigation kind goes to its own navigator; any other kind is reported as an error
     * instead of being thrown, and no navigation happens.
     */
    internal fun navigate(navigation: Navigation) {
        when (navigation) {
            is GroupNavigation -> groupNavigator.navigate(navigation)
            is UserNavigation -> userNavigator.navigate(navigation)
            is MediaViewerNavigation -> mediaViewerNavigator.navigate(navigation)
            is CourseElementNavigation -> courseElementNavigator.navigate(navigation)
            else -> report(Error("Navigation $navigation not handled in ForumFragment"))
        }
    }

    /**
     * Adapter callbacks map one to one onto presenter calls; user mentions and user clicks both
     * end in onUserSelected.
     */
    private inner class AdapterListener : ForumRecyclerAdapter.Listener {

        override fun onUserMentionClick(mention: Mention) =
            presenter.onUserSelected(mention.id)

        override fun onGroupMentionClick(mention: Mention) =
            presenter.onGroupSelected(mention.id)

        override fun onUserClick(userId: String) =
            presenter.onUserSelected(userId)

        override fun onReplyClick(postId: Id<Post>) =
            presenter.onReplyRequested(postId)

        override fun onPostLike(postId: Id<Post>) =
            presenter.onPostLike(postId)

        override fun onPostUnlike(postId: Id<Post>) =
            presenter.onPostUnlike(postId)

        override fun onLikeLongClick(likingUserIds: List<Id<User>>) =
            presenter.onLikingUsersSelected(likingUserIds)

        override fun onMediaNeededForPost(postId: Id<Post>) =
            presenter.onMediaNeededForPost(postId)

        override fun onMediaClick(mediaId: Id<Media>) =
            presenter.onOpenMedia(mediaId)

        override fun onReportPostClick(postId: Id<Post>) =
            presenter.onPostReported(postId)

        override fun onReportReplyClick(replyId: Id<Reply>) =
            presenter.onReplyReported(replyId)

        override fun onReplyLike(replyId: Id<Reply>) =
            presenter.onReplyLike(replyId)

        override fun onReplyUnlike(replyId: Id<Reply>) =
            presenter.onReplyUnlike(replyId)

        override fun onMediaNeededForReply(replyId: Id<Reply>) =
            presenter.onMediaNeededForReply(replyId)

        /**
         * Only the post id of the open-replies item is passed on, while the collapsed next and
         * previous items are passed whole.
         */
        override fun onOpenRepliesClick(openReplies: ForumItemUiModel.OpenReplies) =
            presenter.onOpenRepliesOfPost(openReplies.postId)

        override fun onOpenNextClick(nextReplies: ForumItemUiModel.CollapsedNextReplies) =
            presenter.onOpenNext(nextReplies)

        override fun onOpenPreviousClick(previousReplies: ForumItemUiModel.CollapsedPreviousReplies) =
            presenter.onOpenPrevious(previousReplies)

        override fun onCourseElementContextClick() =
            presenter.onActivityContextSelected()

    }

    /**
     * The two request codes differ, so the activity and popup results can tell them apart.
     */
    companion object {
        private const val DELAY_SHOW_KEYBOARD = 10L
        private const val REQUEST_CODE_GROUP = 9876
        private const val REQUEST_CODE_BULK_MESSAGE = 9878

        /**
         * Public keys for the result intent set in saveNewReplyCountToResult.
         */
        const val EXTRA_FEED_ITEM_ID = "EXTRA_FEED_ITEM_ID"
        const val EXTRA_NEW_POST_COUNT = "EXTRA_NEW_POST_COUNT"

        /**
         * Bundle keys shared by newInstance and the argument delegates above; a changed key must
         * change in both places.
         */
        private const val KEY_POST_COLLECTION_ID = "postCollectionId"
        private const val KEY_POST_COLLECTION_TYPE = "postCollectionType"
        private const val KEY_PROGRAM_ID = "programId"
        private const val KEY_COURSE_ID = "courseId"
        private const val KEY_PATH_SESSION_ID = "pathSessionId"
        private const val KEY_REPLIED_POST_ID = "repliedPostId"
        private const val KEY_IS_TO_REPLY = "isToReply"
        private const val KEY_IS_REDIRECTION_ALLOWED = "isRedirectionAllowed"

        /**
         * Player forum on an activity's post collection, with its course context; redirection is
         * off.
         */
        fun newInstancePlayerForum(
            activityId: String,
            type: PostCollectionType,
            courseId: String?,
            programId: String?,
            pathSessionId: String?,
        ) = newInstance(
            collectionId = activityId,
            collectionType = type,
            courseId = courseId,
            programId = programId,
            pathSessionId = pathSessionId,
            isRedirectionAllowed = false
        )

        /**
         * Opens one post's thread; isReplyMode makes the first content open the keyboard.
         */
        fun newInstanceNewsFeed(postId: String, isReplyMode: Boolean) =
            newInstance(repliedPostId = postId, isToReply = isReplyMode, isRedirectionAllowed = true)

        /**
         * News-feed forum on a whole collection, with redirection allowed and no reply target.
         */
        fun newInstanceNewsFeed(collectionType: PostCollectionType, collectionId: String) =
            newInstance(collectionId = collectionId, collectionType = collectionType, isRedirectionAllowed = true)

        /**
         * Every key is written, nulls included, and isToReply defaults to false, so only the
         * post-reply factory turns on reply mode.
         */
        private fun newInstance(
            collectionId: String? = null,
            collectionType: PostCollectionType? = null,
            courseId: String? = null,
            programId: String? = null,
            pathSessionId: String? = null,
            repliedPostId: String? = null,
            isToReply: Boolean = false,
            isRedirectionAllowed: Boolean
        ) =
            ForumFragment().apply {
                // For example, newInstanceNewsFeed with a post id gives null collection id, type
                // and course ids, that post id, and redirection true, so the presenter starts on
                // the post overload.
                arguments = bundleOf(
                    KEY_POST_COLLECTION_ID to collectionId,
                    KEY_POST_COLLECTION_TYPE to collectionType,
                    KEY_COURSE_ID to courseId,
                    KEY_PROGRAM_ID to programId,
                    KEY_PATH_SESSION_ID to pathSessionId,
                    KEY_REPLIED_POST_ID to repliedPostId,
                    KEY_IS_TO_REPLY to isToReply,
                    KEY_IS_REDIRECTION_ALLOWED to isRedirectionAllowed
                )
            }

    }

}
