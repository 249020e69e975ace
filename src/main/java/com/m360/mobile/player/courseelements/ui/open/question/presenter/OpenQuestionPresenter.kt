/*
 * Holds the open question screen's state and reacts to its events. start loads the element through
 * the interactor and mapper, then seeds two ordered maps with any saved files. A picked file is
 * uploaded; the upload listener adds its row and reports progress, and the final result marks the
 * row done or failed. Each change to text or files republishes the model and saves a draft, and
 * sending builds the answer from the text and finished files. The public start must run first,
 * because every other method reads the lateinit fields it sets.
 */
package com.m360.mobile.player.courseelements.ui.open.question.presenter

import com.m360.mobile.account.core.interactor.GetAccountUserInteractor
import com.m360.mobile.attachments.core.AttachmentPicker
import com.m360.mobile.attachments.navigation.AttachmentPickerEvent
import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.attempt.core.entity.Attachment
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.design.AttachmentUiModel
import com.m360.mobile.player.courseelements.core.interactor.AnswerAttachmentUploadInteractor
import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor
import com.m360.mobile.player.courseelements.core.interactor.SaveUserAnswerInteractor
import com.m360.mobile.player.courseelements.core.interactor.SendUserAnswerInteractor
import com.m360.mobile.player.courseelements.navigation.CourseElementNavigation
import com.m360.mobile.player.courseelements.ui.CourseElementContract.Mode
import com.m360.mobile.player.courseelements.ui.CourseElementErrorViewMapper
import com.m360.mobile.player.courseelements.ui.open.question.OpenQuestionUiModel
import com.m360.mobile.player.courseelements.ui.toStringRes
import com.m360.mobile.player.courseplayer.core.boundary.PlayerAnalytics
import com.m360.mobile.player.courseplayer.core.entity.ErrorLevel
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.ui.Strings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * Drives the open question screen: loads the element, keeps the typed text and the attached files
 * (uploaded as they are picked) as a draft, then sends them as the answer.
 */
class OpenQuestionPresenter(
    scope: CoroutineScope,
    private val getCourseElementInteractor: GetCourseElementInteractor,
    private val getAccountUserInteractor: GetAccountUserInteractor,
    private val answerAttachmentUploadInteractor: AnswerAttachmentUploadInteractor,
    private val openQuestionUiModelMapper: OpenQuestionUiModelMapper,
    private val courseElementErrorViewMapper: CourseElementErrorViewMapper,
    private val saveUserAnswerInteractor: SaveUserAnswerInteractor,
    private val sendUserAnswerInteractor: SendUserAnswerInteractor,
    private val picker: AttachmentPicker,
    private val playerAnalytics: PlayerAnalytics,
) : CoroutineScope by scope,
    AnswerAttachmentUploadInteractor.AttachmentUploadListener {

    /**
     * Starts as Loading. The input handlers read the current value and ignore input unless it is
     * Content.
     */
    private val _uiModel = MutableStateFlow<OpenQuestionUiModel>(OpenQuestionUiModel.Loading)
    val uiModel: KmpStateFlow<OpenQuestionUiModel> = KmpStateFlow(_uiModel)

    /**
     * A shared flow with no replay, so a navigation event emitted while nothing collects is lost.
     */
    private val _navigation = MutableSharedFlow<CourseElementNavigation>()
    val navigation: KmpFlow<CourseElementNavigation> = KmpFlow(_navigation)

    /**
     * Carries picker outcomes that need the view: a denied permission or a file that is too big.
     */
    private val _attachmentEvents = MutableSharedFlow<AttachmentPickerEvent>()
    val attachmentEvents: SharedFlow<AttachmentPickerEvent> = _attachmentEvents

    /**
     * Set only by the public start. Reading any of these before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var startRequest: GetCourseElementInteractor.Request
    private lateinit var courseElementId: Id<CourseElement>
    private lateinit var courseId: Id<Course>
    private lateinit var mode: Mode
    /**
     * Copied from the loaded response, cleared after a successful send, and checked by saveDraft
     * before any save.
     */
    private var canEditAnswer = false

    /** The answer's files, by the id their row shows: the local one until uploaded. */
    private val attachments = linkedMapOf<String, Attachment>()
    /**
     * Row models keyed like attachments. An id missing here means the file was removed, and
     * onUploadResult then drops the late result. Insertion order is the order rows show.
     */
    private val attachmentUiModels = linkedMapOf<String, AttachmentUiModel>()

    /**
     * Handles each picker result in a new coroutine so that the emits and the upload can run from
     * it. A picked file starts an upload of its path.
     */
    private val attachmentHandler: (AttachmentPicker.Result) -> Unit = { result ->
        launch {
            when (result) {
                is AttachmentPicker.Result.Denied ->
                    _attachmentEvents.emit(AttachmentPickerEvent.PermissionDenied(result.permanently))

                is AttachmentPicker.Result.Picked -> upload(result.attachmentFile.filePath)

                is AttachmentPicker.Result.FileTooBig ->
                    _attachmentEvents.emit(AttachmentPickerEvent.FileTooBig(result.message))
            }
        }
    }

    /**
     * Stores the ids and the mode, and builds the request that every later reload reuses. isRetry
     * is true only in Mode.Retry.
     */
    fun start(
        elementId: Id<CourseElement>,
        elementType: CourseElement.Type,
        courseId: Id<Course>,
        mode: Mode,
    ) {
        courseElementId = elementId
        this.courseId = courseId
        this.mode = mode
        startRequest = GetCourseElementInteractor.Request(
            elementId = elementId,
            elementType = elementType,
            attemptId = mode.attemptId,
            isActive = mode.isActive,
            isRetry = mode is Mode.Retry,
        )
        // The private overload also serves as the error screen's refresh action.
        start()
    }

    private fun start() {
        // Shows Loading first, so a refresh from the error screen replaces the error at once.
        _uiModel.value = OpenQuestionUiModel.Loading
        launch {
            _uiModel.value = when (val response = getCourseElementInteractor.execute(startRequest)) {
                is GetCourseElementInteractor.Response.Success -> {
                    // Analytics are reported only when the response carries an attempt.
                    response.attempt?.let { playerAnalytics.onPlayActivity(it, response.courseElement) }
                    canEditAnswer = response.canEditAnswer
                    // A failed account lookup leaves the user null, so the content has no author
                    // image.
                    val user = (getAccountUserInteractor.execute() as? GetAccountUserInteractor.Response.Success)?.user
                    // With no attempt or no option, answerOpenQuestions is false. Outside a retry,
                    // the mapper then returns Unavailable.
                    val uiModel = openQuestionUiModelMapper.map(
                        courseElement = response.courseElement as CourseElement.Question.Open,
                        userAnswer = response.userAnswer,
                        userId = user?.id,
                        canEditAnswer = canEditAnswer,
                        answerOpenQuestions = response.attempt?.options?.answerOpenQuestions ?: false,
                        isRetry = startRequest.isRetry,
                    )
                    // Clearing the maps keeps a reload from showing rows left over from an earlier
                    // load.
                    attachments.clear()
                    attachmentUiModels.clear()
                    // Saved files are tracked only for content outside a retry, the same case in
                    // which the mapper shows them. Their rows are removable only while the answer
                    // can be edited.
                    if (uiModel is OpenQuestionUiModel.Content && !startRequest.isRetry) {
                        (response.userAnswer?.content as? Answer.Content.Open)?.attachments.orEmpty().forEach {
                            attachments[it.mediaId] = it
                            attachmentUiModels[it.mediaId] = openQuestionUiModelMapper.map(it, isRemovable = canEditAnswer)
                        }
                    }
                    uiModel
                }

                is GetCourseElementInteractor.Response.Failure ->
                    mapError(response.error.toStringRes(), response.error.errorLevel)
            }
        }
    }

    /**
     * The error model's close action emits Close, and its refresh action reloads with the stored
     * request.
     */
    private fun mapError(errorStringRes: String, errorLevel: ErrorLevel) = OpenQuestionUiModel.Error(
        courseElementErrorViewMapper.mapPlaceholder(
            errorStringRes = errorStringRes,
            errorLevel = errorLevel,
            closeAction = { launch { _navigation.emit(CourseElementNavigation.Close()) } },
            refreshAction = { start() },
        ),
    )

    fun onAnswerTextChanged(text: String) {
        val content = _uiModel.value as? OpenQuestionUiModel.Content ?: return
        // The text is compared after turning null into an empty string, so an unchanged text
        // neither republishes the model nor writes a draft.
        if (content.answerText.orEmpty() == text) return
        _uiModel.value = content.copy(answerText = text)
        saveDraft()
    }

    /**
     * The three picker calls report back through attachmentHandler.
     */
    fun onAttachFile() = picker.pickFile(attachmentHandler)

    fun onTakePhoto() = picker.takePhoto(attachmentHandler)

    fun onRecordVideo() = picker.recordVideo(attachmentHandler)

    /**
     * The picker turns the activity result into a call to attachmentHandler.
     */
    fun onAttachmentPickResult(requestCode: Int, resultCode: Int, uriString: String?) {
        launch { picker.onResult(requestCode, resultCode, uriString) }
    }

    /**
     * After the upload returns, the row id is looked up by file path. The last matching entry is
     * used, so the most recently added file with that path wins. If no entry is left, for example
     * because the file was removed, the result is dropped.
     */
    private fun upload(filePath: String) = launch {
        val response = answerAttachmentUploadInteractor.upload(
            request = AnswerAttachmentUploadInteractor.Request.UploadFile(filePath = filePath, courseId = courseId),
            listener = this@OpenQuestionPresenter,
        )
        val id = attachments.entries.lastOrNull { it.value.filePath == filePath }?.key ?: return@launch
        onUploadResult(id, response)
    }

    /**
     * Called by the upload interactor. It adds the local file with progress 0, so its row appears
     * before any progress arrives.
     */
    override fun onAttachmentCreated(attachment: Attachment) {
        attachments[attachment.mediaId] = attachment
        attachmentUiModels[attachment.mediaId] = openQuestionUiModelMapper.map(attachment).copy(uploadProgress = 0)
        showAttachments()
    }

    override fun onUploadProgress(attachment: Attachment, progress: Int) {
        launch {
            val uiModel = attachmentUiModels[attachment.mediaId] ?: return@launch
            // A finished upload keeps its 100 even when a late progress update comes in.
            if (uiModel.uploadProgress == 100) return@launch
            // Progress is capped at 99, so only onUploadResult sets 100. A row at 100 counts as
            // uploaded for sending and for drafts. Example: a reported 100 shows as 99 until
            // Success arrives.
            attachmentUiModels[attachment.mediaId] = uiModel.copy(uploadProgress = progress.coerceAtMost(99))
            showAttachments()
        }
    }

    /**
     * On success, the server's attachment replaces the local one under the same key, so the row
     * keeps its id. On failure, the progress is cleared and an error is set, which blocks sending
     * until the file is retried or removed. Both cases save a draft, and buildAnswer keeps only
     * the finished files.
     */
    private fun onUploadResult(id: String, response: AnswerAttachmentUploadInteractor.Response) {
        // A file removed while uploading stays removed.
        val uiModel = attachmentUiModels[id] ?: return
        attachmentUiModels[id] = when (response) {
            is AnswerAttachmentUploadInteractor.Response.Success -> {
                attachments[id] = response.attachment
                uiModel.copy(uploadProgress = 100, errorMessage = null)
            }

            is AnswerAttachmentUploadInteractor.Response.Failure ->
                uiModel.copy(uploadProgress = null, errorMessage = Strings.get("attachment_upload_error"))
        }
        showAttachments()
        saveDraft()
    }

    /**
     * Cancels the upload only if the file was tracked. Dropping the row makes any later result for
     * it be ignored.
     */
    fun onAttachmentRemove(id: String) {
        attachments.remove(id)?.let { answerAttachmentUploadInteractor.cancel(it) }
        attachmentUiModels.remove(id)
        showAttachments()
        saveDraft()
    }

    /**
     * Needs both the file and its row. The row goes back to progress 0 with no error, and the
     * retry's result then goes through onUploadResult like a first upload.
     */
    fun onAttachmentUploadRetry(id: String) {
        val attachment = attachments[id] ?: return
        val uiModel = attachmentUiModels[id] ?: return
        attachmentUiModels[id] = uiModel.copy(uploadProgress = 0, errorMessage = null)
        showAttachments()
        launch { onUploadResult(id, answerAttachmentUploadInteractor.retryUpload(attachment, this@OpenQuestionPresenter)) }
    }

    /**
     * Republishes the rows in insertion order. Nothing is shown unless the model is Content.
     */
    private fun showAttachments() {
        val content = _uiModel.value as? OpenQuestionUiModel.Content ?: return
        _uiModel.value = content.copy(answerAttachments = attachmentUiModels.values.toList())
    }

    /**
     * Keeps the text and the uploaded files in the attempt, so they are found again later. A retry
     * has no attempt to keep them in.
     */
    private fun saveDraft() {
        // Each call launches its own save, and nothing waits for or cancels an earlier one.
        if (!canEditAnswer || mode.attemptId == null) return
        val answer = buildAnswer() ?: return
        launch { saveUserAnswerInteractor.execute(answer) }
    }

    private fun buildAnswer(): Answer? {
        // Keeps only rows with no error and with progress null or 100. Example: a file at 40%, a
        // failed file and a saved file give an answer holding only the saved file.
        val content = _uiModel.value as? OpenQuestionUiModel.Content ?: return null
        val uploaded = attachments.filterKeys { id ->
            attachmentUiModels[id]?.let { it.errorMessage == null && (it.uploadProgress == null || it.uploadProgress == 100) } == true
        }
        return Answer(
            courseElementId = courseElementId,
            content = Answer.Content.Open(answer = content.answerText, attachments = uploaded.values.toList()),
        )
    }

    fun onSendAnswer() {
        // An unavailable question cannot be answered, so sending just moves on to the next element.
        if (_uiModel.value is OpenQuestionUiModel.Unavailable) {
            launch { _navigation.emit(CourseElementNavigation.Next(courseElementId.raw)) }
            return
        }
        // Sending needs Content with isSendAnswerEnabled true, so an unfinished upload or an empty
        // answer does nothing.
        val content = _uiModel.value as? OpenQuestionUiModel.Content ?: return
        if (!content.isSendAnswerEnabled) return
        val answer = buildAnswer() ?: return
        // Editing is turned off before the request starts so a second tap cannot send twice.
        _uiModel.value = content.copy(canEditAnswer = false)
        launch {
            // Challenge and Player modes send against the attempt, and the !! throws if the
            // attempt id is null. Retry sends against the correction id, and Viewer mode throws.
            val response = when (val currentMode = mode) {
                is Mode.Challenge,
                is Mode.Player,
                -> sendUserAnswerInteractor.execute(answer = answer, attemptId = currentMode.attemptId!!)

                is Mode.Retry -> sendUserAnswerInteractor.execute(answer = answer, correctionId = currentMode.correctionId)

                Mode.Viewer -> throw IllegalStateException("Cannot send an answer in View mode")
            }
            // A failure replaces the screen with an error whose refresh reloads the element. On
            // success, drafts stop and the answered element is reported for navigation.
            when (response) {
                is SendUserAnswerInteractor.Response.Failure ->
                    _uiModel.value = mapError(response.error.toStringRes(), response.error.errorLevel)

                is SendUserAnswerInteractor.Response.Success -> {
                    canEditAnswer = false
                    _navigation.emit(CourseElementNavigation.QuestionAnswered(courseElementId.raw))
                }
            }
        }
    }
}
