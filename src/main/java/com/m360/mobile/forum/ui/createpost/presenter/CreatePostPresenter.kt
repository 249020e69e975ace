/*
 * Drives a forum composer that publishes either a post or a reply. start loads the user and the
 * available groups, then puts either a Content model or an error into one state flow. Later user
 * events change that Content through updateContentUiModel, so they have no effect while loading or
 * in an error state. Picking a mention or a group asks the mention-group updater which mentions
 * are disabled and whether a better group exists. Attachments upload in one cancellable job whose
 * progress feeds the model, and publishing turns the message into HTML, sends it and emits a
 * navigation event on success.
 */
package com.m360.mobile.forum.ui.createpost.presenter

import com.m360.mobile.course.core.boundary.CourseRepository
import com.m360.mobile.design.AttachmentUiModel
import com.m360.mobile.forum.core.entity.Mention
import com.m360.mobile.forum.core.entity.Post
import com.m360.mobile.forum.core.entity.SuggestionContext
import com.m360.mobile.forum.core.interactor.LoadCreatePostInteractor
import com.m360.mobile.forum.core.interactor.LoadMentionSuggestionsInteractor
import com.m360.mobile.forum.core.interactor.PublishPostInteractor
import com.m360.mobile.forum.core.interactor.PublishReplyInteractor
import com.m360.mobile.forum.core.interactor.UpdateMentionGroupInteractor
import com.m360.mobile.forum.ui.createpost.model.Attachment
import com.m360.mobile.forum.ui.createpost.model.CreatePostNavigation
import com.m360.mobile.forum.ui.createpost.model.CreatePostParams
import com.m360.mobile.forum.ui.createpost.model.CreatePostUiModel
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.entity.MediaSource
import com.m360.mobile.media.core.entity.MediaToUpload
import com.m360.mobile.media.core.interactor.UploadInteractor
import com.m360.mobile.pin.core.model.canUserManagePinnedPost
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.getOrNull
import com.m360.mobile.util.toId
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.log.report
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

@Suppress("LongParameterList")
class CreatePostPresenter(
    private val uiScope: CoroutineScope,
    internal val uiModelMapper: CreatePostUiModelMapper,
    private val messageToHtmlFormatter: CreatePostMessageToHtmlFormatter,
    internal val createPostLoader: LoadCreatePostInteractor,
    private val mentionSuggestionsLoader: LoadMentionSuggestionsInteractor,
    private val mentionGroupUpdater: UpdateMentionGroupInteractor,
    internal val uploader: UploadInteractor,
    private val courseRepository: CourseRepository,
    private val localeRepository: LocaleRepository,
    private val postPublisher: PublishPostInteractor,
    private val replyPublisher: PublishReplyInteractor
) {

    /**
     * Holds Loading until the first load finishes, then Content, or a mapped error when the load
     * fails or no group can be selected.
     */
    internal val _uiModel = MutableStateFlow<CreatePostUiModel>(CreatePostUiModel.Loading)
    val uiModel = KmpStateFlow(_uiModel)

    /**
     * With no replay and no buffer, an event emitted while nothing collects is dropped, and emit
     * suspends until the current collectors receive it.
     */
    private val _navigation = MutableSharedFlow<CreatePostNavigation>()
    val navigation = KmpFlow(_navigation)

    data class AnswerablePost(
        val originalPostId: Id<Post>,
        val answerablePostId: Id<Post>? = null
    ) {
        // A reply goes to answerablePostId when it is set; for example, AnswerablePost(A, B)
        // answers B, while ReplyPublished still reports A as the original.
        internal fun postIdForAnswer(): Id<Post> = answerablePostId ?: originalPostId
    }

    /**
     * start sets params, and init sets groups and userId, so most handlers must not run before
     * start has been called and the load has succeeded.
     */
    private lateinit var params: CreatePostParams
    private lateinit var groups: List<Group>
    /**
     * Set only once by initSelectedGroup; after that, only a group change or a better-group switch
     * replaces it, so a refresh keeps the user's choice.
     */
    internal lateinit var selectedGroupId: Id<Group>
    /**
     * Mirrors the message text so isPublishEnabled can read it without the UI model.
     */
    private var content: String = ""
    private lateinit var userId: Id<User>
    private var isPinned: Boolean = false

    /**
     * Ids that the last successful mention-group update reported as disabled; they mark mentions
     * and are passed to the suggestion mapper.
     */
    private var disabledMentionIds = listOf<String>()
    /**
     * Turned off after the first automatic switch to a better group, so later mention picks no
     * longer request one.
     */
    var canUpdateBestGroup: Boolean = true
    /**
     * A null id means the file is picked but not yet uploaded; the id is filled in when the upload
     * succeeds.
     */
    private var attachment: Attachment? = null

    private lateinit var initJob: Job
    private var uploadJob: Job? = null
    /**
     * One-shot flag: set when the text is rewritten after a cancelled search, and cleared by the
     * next onPossibleMentionStarted, which then skips its lookup.
     */
    private var suggestionSearchWasCancelled = false

    /**
     * Rebuilt on every read from the current UI mentions, keeping id, group flag and disabled
     * flag.
     */
    private val mentions get() = contentUiModel.message.mentions.map {
        Mention(it.id, it.isGroup, it.isDisabled)
    }

    /**
     * An explicit target in params wins; otherwise the raw id of the selected group is used, which
     * needs selectedGroupId to be set.
     */
    private val targetId get() = params.targetId ?: selectedGroupId.raw

    /**
     * Falls back to a fresh default Content, so reads never throw, but nothing read from this
     * fallback is stored.
     */
    internal val contentUiModel: CreatePostUiModel.Content
        get() = _uiModel.value as? CreatePostUiModel.Content ?: CreatePostUiModel.Content()

    private val currentSuggestionCount
        get() = (_uiModel.value as CreatePostUiModel.Content).mentionSuggestions?.size ?: 0

    private val currentMessageText
        get() = (_uiModel.value as CreatePostUiModel.Content).message.text

    /**
     * Calling start again replaces initJob, and handlers that join it then wait for the newest
     * load.
     */
    fun start(params: CreatePostParams) {
        this.params = params

        // The launched job is joined later where init must be done.
        @Suppress("MissingJobCallingJoinOrJoinAll")
        initJob = uiScope.launch {
            val request = LoadCreatePostInteractor.Request(params.collectionType, params.targetId, params.courseId, params.pathSessionId)
            when (val response = createPostLoader.load(request)) {
                is LoadCreatePostInteractor.Response.Success -> init(request, response)
                is LoadCreatePostInteractor.Response.Failure -> _uiModel.value = uiModelMapper.mapError(response.error)
            }
        }
    }

    fun refresh() = start(params)

    internal fun init(request: LoadCreatePostInteractor.Request, result: LoadCreatePostInteractor.Response.Success) {
        groups = result.groups
        userId = result.userId
        // When there is no selection and bestGroup is null, or the selected id is not among the
        // loaded groups, the problem is reported and an error model replaces the content.
        val selectedGroup = initSelectedGroup(result.bestGroup) ?: run {
            val error = IllegalStateException("No groups returned : $request -> $result")
            error.report()
            _uiModel.value = uiModelMapper.mapError(error.toM360Error())
            return
        }
        // On a refresh, a file picked earlier is kept and mapped into the new content.
        val attachmentModel = attachment?.let { uiModelMapper.getAttachment(it) }
        _uiModel.value = CreatePostUiModel.Content(
            uiModelMapper.getUserImage(result.userId),
            CreatePostUiModel.Message.empty,
            selectedGroup.name,
            attachmentModel,
            publishEnabled = isPublishEnabled(),
            userCanPin = getPinAuthorization(selectedGroup)
        )

        // An attachment set before init is uploaded now.
        if (attachment?.id == null) {
            attachment?.let { uploadAttachment(it) }
        }
    }

    private fun initSelectedGroup(bestGroup: Group?): Group? {
        // Example: on the first load with bestGroup G1, selectedGroupId becomes G1; after the user
        // picks G2, a refresh keeps G2 and ignores the new bestGroup.
        if (!::selectedGroupId.isInitialized) {
            selectedGroupId = bestGroup?.id ?: return null
        }
        return groups.firstOrNull { it.id == selectedGroupId }
    }

    private fun setNewAttachment(attachment: AttachmentUiModel?) = updateContentUiModel {
        it.copy(attachment = attachment, publishEnabled = isPublishEnabled())
    }

    /**
     * False while an attachment has no media id, or when there is no text and no attachment; for
     * example, empty text plus an uploaded attachment enables publishing.
     */
    internal fun isPublishEnabled(): Boolean {
        val isUpdatingAttachment = attachment != null && attachment?.id == null
        val isThereContent = content.isNotEmpty() || attachment != null
        return !(isUpdatingAttachment || !isThereContent)
    }

    fun onMessageChanged(message: CreatePostUiModel.Message) {
        content = message.text
        updateContentUiModel {
            it.copy(
                message = message,
                publishEnabled = isPublishEnabled()
            )
        }
    }

    fun onPossibleMentionStarted(word: String, cursorPosition: Int) {
        if (suggestionSearchWasCancelled) {
            suggestionSearchWasCancelled = false
            return
        }
        // A failed lookup is ignored, which leaves any earlier suggestions on screen.
        uiScope.launch {
            val request = LoadMentionSuggestionsInteractor.Request(word, SuggestionContext(targetId, params.collectionType, params.courseId))
            val result = mentionSuggestionsLoader.load(request)
            when (result) {
                is LoadMentionSuggestionsInteractor.Response.Success -> showSuggestions(result, cursorPosition)
                is LoadMentionSuggestionsInteractor.Response.Failure -> {}
            }
        }
    }

    private fun showSuggestions(result: LoadMentionSuggestionsInteractor.Response.Success, cursorPosition: Int) {
        val suggestions = uiModelMapper.getSuggestions(result.companyId, result.suggestions, disabledMentionIds)
        // Runs before the new list is stored, so currentSuggestionCount still counts the previous
        // suggestions.
        cancelSuggestionSearchIfNeed(currentMessageText, suggestions, cursorPosition)
        updateContentUiModel { it.copy(mentionSuggestions = suggestions) }
    }

    // Drops the trailing space typed after a cancelled suggestion search.
    private fun cancelSuggestionSearchIfNeed(messageText: String, newMentionSuggestions: List<CreatePostUiModel.MentionSuggestion>?, cursorPosition: Int) {
        // The cursor can lie past the text, and the substring below would throw in that case.
        if (cursorPosition > messageText.length) return
        // Example: the text is "hi @bo  " with the cursor at 8, the previous list was non-empty
        // and the new one is null; the prefix ends in two spaces, so the character at 7 is
        // removed, giving "hi @bo " with the cursor at 7.
        val mentionWasCancelled = currentSuggestionCount > 0 && newMentionSuggestions == null
        val removedMentionEnded = messageText.substring(0, cursorPosition).endsWith("  ")
        if (mentionWasCancelled && removedMentionEnded) {
            val newText = messageText.removeRange(cursorPosition - 1, cursorPosition).toString()
            // Set before onMessageChanged, so the mention event caused by the rewritten text does
            // not start another search.
            suggestionSearchWasCancelled = true
            onMessageChanged(CreatePostUiModel.Message(newText, contentUiModel.message.mentions, cursorPosition - 1))
        }
    }

    fun onMentionSuggestionSelected(suggestion: CreatePostUiModel.MentionSuggestion) {
        updateContentUiModel { it.copy(mentionSuggestions = null, message = it.message.replaceMentionStartWith(suggestion)) }
        // The better-group lookup runs only here, after the user picks a mention, and only while
        // canUpdateBestGroup is still true.
        fetchBetterGroupIfNeededAndUpdateMentionEnabling(shouldUpdateBetterGroup = true)
    }

    fun onMentionSuggestionHidden() {
        updateContentUiModel { it.copy(mentionSuggestions = null, message = it.message.removeCurrentMentioningStart()) }
    }

    fun onChangeGroup() {
        // Ignored before init; with a single group there is nothing to choose, so no prompt is
        // shown.
        if (!::groups.isInitialized) return
        if (groups.size > 1) updateContentUiModel {
            it.copy(groupSelectionPrompt = CreatePostUiModel.GroupSelectionPrompt(
                groups = groups,
                selectedGroupId = selectedGroupId.toId()
            ))
        }
    }

    fun onGroupChanged(groupId: Id<Group>) {
        // Clears the prompt and the suggestions at once and shows a busy flag while the switch
        // waits for init.
        updateContentUiModel { it.copy(
            groupSelectionPrompt = null,
            mentionSuggestions = null,
            message = it.message.removeCurrentMentioningStart(),
            isUpdatingGroup = true,
        ) }
        // Picking the current group only clears the busy flag.
        if (::selectedGroupId.isInitialized && selectedGroupId == groupId) {
            updateContentUiModel { it.copy(isUpdatingGroup = false) }
            return
        }
        uiScope.launch {
            // Before start there is no load to wait for, so the group change is dropped and the
            // busy flag stays set.
            if (!::initJob.isInitialized) return@launch

            @Suppress("MissingJobCallingJoinOrJoinAll")
            initJob.join()
            // A cancelled load leaves groups unset, so the switch is abandoned.
            if (initJob.isCancelled) return@launch
            selectedGroupId = groupId
            // An id that is not in the loaded groups gives an empty name and no pin right.
            val group = groups.firstOrNull { it.id == selectedGroupId }
            val groupName = group?.name.orEmpty()
            updateContentUiModel {
                it.copy(
                    isUpdatingGroup = false,
                    groupName = groupName,
                    publishEnabled = isPublishEnabled(),
                    userCanPin = getPinAuthorization(group),
                )
            }
            // Uses false so the updater does not replace a group the user chose by hand.
            fetchBetterGroupIfNeededAndUpdateMentionEnabling(shouldUpdateBetterGroup = false)
        }
    }

    fun onGroupChangeCancelled() {
        updateContentUiModel { it.copy(groupSelectionPrompt = null) }
    }

    fun onPinChoice(isPinned: Boolean) {
        this.isPinned = isPinned
    }

    internal fun getPinAuthorization(group: Group?): Boolean {
        val canPin = group != null && canUserManagePinnedPost(group, userId)

        // The pin choice is reset when the user cannot manage pinned posts in the targeted group.
        if (!canPin) isPinned = false

        return canPin
    }

    /**
     * On failure the old disabled ids stay, but updateMentionEnabling still runs and clears the
     * busy flags.
     */
    private fun fetchBetterGroupIfNeededAndUpdateMentionEnabling(shouldUpdateBetterGroup: Boolean) {
        uiScope.launch {
            val request = getUpdateMentionGroupRequest(shouldUpdateBetterGroup && canUpdateBestGroup)
            val response = mentionGroupUpdater.update(request)
            if (response is UpdateMentionGroupInteractor.Response.Success) {
                disabledMentionIds = response.disabledMentionIds
                response.betterGroupId?.let { updateBetterGroup(it) }
            }
            updateMentionEnabling()
        }
    }

    private fun getUpdateMentionGroupRequest(shouldUpdateBetterGroup: Boolean): UpdateMentionGroupInteractor.Request {

        val mentions = contentUiModel.message.mentions
        // Group mentions and user mentions are sent as separate id lists.
        val (groupMentions, userMentions) = mentions.partition { it.isGroup }
        val userMentionIds = userMentions.map { it.id }
        val groupMentionIds = groupMentions.map { it.id }
        return UpdateMentionGroupInteractor.Request(
            targetGroupId = selectedGroupId,
            shouldUpdateBetterGroup = shouldUpdateBetterGroup,
            mentionedUserIds = userMentionIds,
            mentionedGroupIds = groupMentionIds,
            pathSessionId = params.pathSessionId,
            targetId = targetId,
            collectionType = params.collectionType
        )
    }

    private fun updateBetterGroup(betterGroupId: Id<Group>) {
        // An id outside the loaded groups is ignored, so no switch happens.
        val betterGroup = groups.firstOrNull { it.id == betterGroupId } ?: return
        // This switch is done only once, and the status tells the UI that the group changed
        // because of a disabled mention.
        canUpdateBestGroup = false
        selectedGroupId = betterGroup.id
        val userCanPin = getPinAuthorization(betterGroup)
        updateContentUiModel {
            it.copy(
                status = CreatePostUiModel.Status.GroupChangedWithDisabledMention,
                groupName = betterGroup.name,
                isUpdatingGroup = false,
                userCanPin = userCanPin,
            )
        }
    }

    private fun updateMentionEnabling() {
        // Every mention is checked again against the latest ids, so a mention can also become
        // enabled again.
        val mentions = contentUiModel.message.mentions.map { mention -> mention.copy(isDisabled = mention.id in disabledMentionIds) }
        val hasDisabledMention = mentions.any { it.isDisabled }

        updateContentUiModel {
            it.copy(
                publishEnabled = isPublishEnabled(),
                disabledMentionStatus = CreatePostUiModel.DisabledMentionStatus(hasDisabledMention),
                isUpdatingGroup = false,
                isUpdatingSuggestions = false,
                message = it.message.copy(mentions = mentions)
            )
        }
    }

    fun onAttachmentPermissionDenied() = updateContentUiModel { it.copy(permissionError = uiModelMapper.permissionError) }

    fun onAttachmentPicked(filePath: String, fileName: String) {
        // Runs only after the load has finished, so the upload sees the selected group.
        uiScope.launch {

            // Waits for init to be done before handling the attachment.
            initJob.join()

            val newAttachment = Attachment(id = null, filePath = filePath, fileName = fileName)

            attachment = newAttachment
            uploadAttachment(newAttachment)
        }
    }

    private fun uploadAttachment(attachment: Attachment) {
        // Only one upload runs at a time: a new file or a retry cancels the previous job before it
        // reports more progress.
        uploadJob?.cancel()
        // Progress 0 is shown at once, and publishing stays disabled because the attachment still
        // has no id.
        setNewAttachment(uiModelMapper.getAttachment(attachment).copy(uploadProgress = 0))
        uploadJob = uiScope.launch {
            val language = getMediaLanguage()
            // The media is filed under the group selected when the upload starts; a later group
            // change does not upload it again.
            uploader.upload(UploadInteractor.Request(MediaToUpload.fromFile(attachment.filePath), MediaSource(selectedGroupId.raw, MediaSource.Collection.Group), language)).collect { status ->
                when (status) {
                    is UploadInteractor.Status.Uploading -> onAttachmentUploading(status.progress)
                    is UploadInteractor.Status.UploadedAndProcessing -> onAttachmentUploading(100)
                    is UploadInteractor.Status.Success -> onAttachmentUploaded(status.mediaId)
                    is UploadInteractor.Status.Failure -> onAttachmentUploadFailed()
                }
            }
        }
    }

    /**
     * A course that fails to load gives null, so the language falls back to the locale's current
     * content language, the same as when there is no courseId.
     */
    internal suspend fun getMediaLanguage(): String {
        val course = params.courseId?.let { courseId ->
            courseRepository.getCourse(courseId.toId(), Duration.ZERO).getOrNull()
        }
        return course?.currentLanguage ?: localeRepository.currentContentLanguage
    }

    internal fun onAttachmentUploading(progress: Int) {
        updateContentUiModel {
            // Changes only the progress, and does nothing if the content has no attachment model.
            it.copy(attachment = it.attachment?.copy(uploadProgress = progress))
        }
    }

    internal fun onAttachmentUploaded(mediaId: Id<Media>) {
        // Setting the id on both the domain and UI attachment is what makes isPublishEnabled true
        // again.
        attachment = attachment?.copy(id = mediaId)
        val newAttachment = contentUiModel.attachment?.copy(id = mediaId.raw, uploadProgress = 100)
        setNewAttachment(newAttachment)
    }

    internal fun onAttachmentUploadFailed() {
        // The id stays null, so publishing stays disabled until a retry succeeds or the attachment
        // is removed.
        val newAttachment = contentUiModel.attachment?.copy(uploadProgress = null, errorMessage = uiModelMapper.uploadError)
        setNewAttachment(newAttachment)
    }

    fun onRemoveAttachment() {
        // Cancels the upload first, so a late success or failure cannot bring back the removed
        // attachment.
        uploadJob?.cancel()
        attachment = null
        setNewAttachment(null)
    }

    fun onRetryAttachmentUpload() {
        // A retry uploads the same file path again, and does nothing when no file is attached.
        attachment?.let { uploadAttachment(it) }
    }

    fun onPublishPost() {
        publishPost(false)
    }

    private fun publishPost(skipConfirmation: Boolean) = uiScope.launch {
        // Shows Posting and hides suggestions and the disabled-mention banner before the request
        // is built from the current message.
        updateContentUiModel { it.copy(
            status = CreatePostUiModel.Status.Posting,
            message = it.message.removeCurrentMentioningStart(),
            mentionSuggestions = null,
            disabledMentionStatus = CreatePostUiModel.DisabledMentionStatus.Hidden,
        ) }

        val request = createPublishPostRequest(skipConfirmation)
        val result = postPublisher.publish(request)

        // Leaves Posting before handling the result, so a confirmation prompt or an error is shown
        // on an idle composer.
        updateContentUiModel { it.copy(
            status = CreatePostUiModel.Status.Nothing,
        ) }
        when (result) {
            is PublishPostInteractor.Response.Success -> {
                // Sends the same HTML and mentions that were in the request, so the next screen
                // shows exactly what was published.
                val navigation = CreatePostNavigation.PostPublished(result.postId, request.message, request.mentions, attachment?.id, contentUiModel.groupName.orEmpty(), isPinned)
                _navigation.emit(navigation)
            }
            is PublishPostInteractor.Response.NeedsConfirmation -> updateContentUiModel {
                it.copy( bulkMessagePrompt = uiModelMapper.toCreatePostBulkMessagePromptUiModel(result))
            }
            is PublishPostInteractor.Response.Failure -> updateContentUiModel {
                it.copy(status = CreatePostUiModel.Status.Error(uiModelMapper.mapError(result.error)))
            }
        }
    }

    fun onBulkMessageConfirmed() {
        updateContentUiModel { it.copy( bulkMessagePrompt = null) }

        // When both prompts are open, the post is published again only after the last one is
        // confirmed; each handler checks the other prompt.
        if (contentUiModel.pinReplacementPrompt == null)
            publishPost(skipConfirmation = true)
    }

    fun onBulkMessageCancelled() {
        updateContentUiModel { it.copy( bulkMessagePrompt = null ) }
    }

    fun onPinReplacementConfirmed() {
        updateContentUiModel { it.copy(pinReplacementPrompt = null) }

        // Mirrors onBulkMessageConfirmed: it publishes only when no bulk-message prompt is still
        // waiting.
        if (contentUiModel.bulkMessagePrompt == null)
            publishPost(skipConfirmation = true)
    }

    fun onPinReplacementCancelled() {
        updateContentUiModel {
            it.copy(pinReplacementPrompt = null)
        }
    }

    /**
     * Every field is read when the request is built, so a group or pin change made during Posting
     * affects only the next attempt.
     */
    private fun createPublishPostRequest(skipConfirmation: Boolean) = PublishPostInteractor.Request(
        params.collectionType,
        targetId,
        params.courseId,
        params.programId,
        params.pathSessionId,
        groupId = selectedGroupId,
        message = messageToHtmlFormatter.convertToHtml(contentUiModel.message),
        attachmentId = attachment?.id,
        mentions,
        isPinned = isPinned,
        skipConfirmation = skipConfirmation,
        shouldParseTrainingPreviews = params.shouldIncludeTrainingPreviews,
    )

    fun onPublishReply(repliedPost: AnswerablePost) {
        // Uses the same Posting state as a post, but there is no confirmation step: a reply either
        // succeeds or shows an error.
        uiScope.launch {
            updateContentUiModel {
                it.copy(
                    status = CreatePostUiModel.Status.Posting,
                    message = it.message.removeCurrentMentioningStart(),
                    mentionSuggestions = null,
                    disabledMentionStatus = CreatePostUiModel.DisabledMentionStatus.Hidden,
                )
            }
            val request = createPublishReplyRequest(repliedPost.postIdForAnswer())
            val result = replyPublisher.publish(request)
            updateContentUiModel { it.copy(status = CreatePostUiModel.Status.Nothing) }
            when (result) {
                is PublishReplyInteractor.Response.Success -> {
                    // The event names the original post even when the reply went to
                    // answerablePostId.
                    val navigation = CreatePostNavigation.ReplyPublished(repliedPost.originalPostId, result.replyId, request.message, request.mentions ,attachment?.id)
                    _navigation.emit(navigation)
                }

                is PublishReplyInteractor.Response.Failure -> updateContentUiModel {
                    it.copy(status = CreatePostUiModel.Status.Error(uiModelMapper.mapError(result.error)))
                }
            }
        }
    }

    private fun createPublishReplyRequest(repliedPostId: Id<Post>) = PublishReplyInteractor.Request(
        params.collectionType,
        repliedPostId,
        messageToHtmlFormatter.convertToHtml(contentUiModel.message),
        attachment?.id,
        mentions
    )

    // Applies the transform only while the UI model is in the content state.
    private fun updateContentUiModel(transform: (CreatePostUiModel.Content) -> CreatePostUiModel.Content) {
        // The update applies atomically to the flow's current value; a value that is not Content
        // is returned unchanged, so the change is dropped.
        _uiModel.update {
            (it as? CreatePostUiModel.Content)?.let { content -> transform(content) } ?: it
        }
    }
}
