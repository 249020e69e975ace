/*
 * Drives one video pitch question screen. It loads the course element, lets the user record or
 * pick a video, validates and uploads it with progress, and finally submits the uploaded media as
 * the answer. All screen state lives in one state flow that moves between Loading, Content, Error
 * and Unavailable, and almost every user action does nothing unless the current state is Content.
 * The public start must run before anything else, because the lateinit fields it sets are read by
 * loading, uploading and sending. Upload callbacks arrive through the listener interface and patch
 * the attachment part of the current Content model.
 */
package com.m360.mobile.player.courseelements.ui.videopitch.question.presenter

import com.m360.mobile.attachments.core.AttachmentPicker
import com.m360.mobile.attachments.navigation.AttachmentPickerEvent
import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.attempt.core.entity.Attachment
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.player.analytics.VideoPitchAnalytics
import com.m360.mobile.player.courseelements.core.interactor.AnswerAttachmentUploadInteractor
import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor
import com.m360.mobile.player.courseelements.core.interactor.SendUserAnswerInteractor
import com.m360.mobile.player.courseelements.navigation.CourseElementNavigation
import com.m360.mobile.player.courseelements.ui.CourseElementContract.Mode
import com.m360.mobile.player.courseelements.ui.CourseElementErrorViewMapper
import com.m360.mobile.player.courseelements.ui.attachment.AttachmentUiModelMapper
import com.m360.mobile.player.courseelements.ui.toStringRes
import com.m360.mobile.player.courseelements.ui.videopitch.question.VideoPitchQuestionUiModel
import com.m360.mobile.player.courseplayer.core.boundary.PlayerAnalytics
import com.m360.mobile.player.courseplayer.core.entity.ErrorLevel
import com.m360.mobile.player.courseplayer.core.interactor.ValidateVideoInteractor
import com.m360.mobile.player.courseplayer.core.interactor.ValidateVideoInteractor.Response.VideoError.NotAVideo
import com.m360.mobile.player.courseplayer.core.interactor.ValidateVideoInteractor.Response.VideoError.TooLong
import com.m360.mobile.player.courseplayer.core.interactor.ValidateVideoInteractor.Response.VideoError.TooShort
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.ui.Strings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Implements CoroutineScope by delegating to uiScope, so every bare launch below runs in that
 * scope. It passes itself as the listener for attachment upload callbacks.
 */
class VideoPitchQuestionPresenter(
    uiScope: CoroutineScope,
    private val uiModelMapper: VideoPitchQuestionUiModelMapper,
    private val attachmentUiModelMapper: AttachmentUiModelMapper,
    private val errorMapper: CourseElementErrorViewMapper,
    private val getCourseElement: GetCourseElementInteractor,
    private val sendAnswer: SendUserAnswerInteractor,
    private val validateVideo: ValidateVideoInteractor,
    private val attachmentPicker: AttachmentPicker,
    private val uploadAttachment: AnswerAttachmentUploadInteractor,
    private val pitchAnalytics: VideoPitchAnalytics,
    private val analytics: PlayerAnalytics,
) : CoroutineScope by uiScope,
    AnswerAttachmentUploadInteractor.AttachmentUploadListener {

    /**
     * Kept so that the refresh action of an error placeholder can rerun the same load through the
     * private start.
     */
    private lateinit var startRequest: GetCourseElementInteractor.Request
    private lateinit var courseElementId: Id<CourseElement>
    private val _uiModel = MutableStateFlow<VideoPitchQuestionUiModel>(VideoPitchQuestionUiModel.Loading)
    val uiModel: KmpStateFlow<VideoPitchQuestionUiModel> = KmpStateFlow(_uiModel)

    /**
     * Assigned only when loading succeeds. The cast throws if the returned element is not a video
     * pitch question.
     */
    private lateinit var courseElement: CourseElement.Question.VideoPitch
    private lateinit var mode: Mode
    /**
     * The edit permission reported by the load. A successful upload restores this value into the
     * UI model after a failure had disabled editing. It becomes false once an answer is sent.
     */
    private var canEditAnswer = false

    /**
     * A shared flow with no replay, so a navigation event emitted while nobody collects is
     * dropped.
     */
    private val _navigation = MutableSharedFlow<CourseElementNavigation>()
    val navigation: KmpFlow<CourseElementNavigation> = KmpFlow(_navigation)

    private val _attachmentEvents = MutableSharedFlow<AttachmentPickerEvent>()
    val attachmentEvents: SharedFlow<AttachmentPickerEvent> = _attachmentEvents

    /**
     * Set by onAttachmentCreated and cleared by removal. It decides whether removal cancels an
     * upload and whether retry can run, and it supplies the file path sent with the answer.
     */
    private var attachment: Attachment? = null

    /**
     * Passed to the picker as its callback. The work runs inside launch because emitting to the
     * shared flow suspends.
     */
    private val attachmentHandler: (AttachmentPicker.Result) -> Unit = { result ->
        launch {
            when (result) {
                is AttachmentPicker.Result.Denied -> _attachmentEvents.emit(
                    AttachmentPickerEvent.PermissionDenied(result.permanently),
                )

                is AttachmentPicker.Result.Picked -> onAttachmentPicked(result.attachmentFile.filePath)

                is AttachmentPicker.Result.FileTooBig -> _attachmentEvents.emit(
                    AttachmentPickerEvent.FileTooBig(result.message),
                )
            }
        }
    }

    /**
     * Must be set before any upload, because the upload request reads it.
     */
    internal lateinit var courseId: Id<Course>

    /**
     * Entry point that records the element, course and mode, and builds the load request. Here
     * Retry mode becomes isRetry = true.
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
        // Delegates to the private overload, which the error placeholder's refresh action also
        // calls.
        start()
    }

    /**
     * Resets the screen to Loading, then fetches the element asynchronously. The result replaces
     * the whole model with either Content or an Error placeholder.
     */
    private fun start() {
        _uiModel.value = VideoPitchQuestionUiModel.Loading
        launch {
            _uiModel.value = when (val response = getCourseElement.execute(startRequest)) {
                is GetCourseElementInteractor.Response.Success -> {
                    // Play analytics fire only when the response carries an attempt.
                    response.attempt?.let { analytics.onPlayActivity(it, response.courseElement) }
                    courseElement = response.courseElement as CourseElement.Question.VideoPitch
                    canEditAnswer = response.canEditAnswer
                    // Without an attempt, or without options on it, open-question answering is
                    // treated as off.
                    val answerOpenQuestions = response.attempt?.options?.answerOpenQuestions ?: false
                    uiModelMapper.map(
                        courseElement = courseElement,
                        userAnswer = response.userAnswer,
                        canEditAnswer = canEditAnswer,
                        answerOpenQuestions = answerOpenQuestions,
                        isRetry = startRequest.isRetry,
                    )
                }

                is GetCourseElementInteractor.Response.Failure -> {
                    mapError(response.error.toStringRes(), response.error.errorLevel)
                }
            }
        }
    }

    /**
     * Builds an Error placeholder. Its close action emits a Close navigation, and its refresh
     * action reloads with the stored startRequest.
     */
    private fun mapError(
        errorStringRes: String,
        errorLevel: ErrorLevel,
    ) = VideoPitchQuestionUiModel.Error(
        errorMapper.mapPlaceholder(
            errorStringRes = errorStringRes,
            errorLevel = errorLevel,
            closeAction = { launch { _navigation.emit(CourseElementNavigation.Close()) } },
            refreshAction = { start() },
        ),
    )

    /**
     * Runs only on Content. A non-null uploadProgress means a video is already uploading or
     * uploaded, so the picker is not opened and an inline error is shown instead.
     */
    fun onRecordVideo() {
        val contentUiModel = _uiModel.value as? VideoPitchQuestionUiModel.Content ?: return
        val isAlreadyUploading = contentUiModel.attachmentUiModel?.uploadProgress != null
        if (isAlreadyUploading) {
            // The non-null assertion in the next call holds because isAlreadyUploading was just
            // checked.
            printMultipleAttachmentError(
                contentUiModel.attachmentUiModel?.uploadProgress!!,
                contentUiModel,
            )
            return
        }
        attachmentPicker.recordVideo(attachmentHandler)
        pitchAnalytics.onStartRecording()
    }

    /**
     * Same guard as onRecordVideo, but opens the gallery instead of the camera and reports a
     * different analytics event.
     */
    fun onAttachVideo() {
        val contentUiModel = _uiModel.value as? VideoPitchQuestionUiModel.Content ?: return
        val isAlreadyUploading = contentUiModel.attachmentUiModel?.uploadProgress != null
        if (isAlreadyUploading) {
            printMultipleAttachmentError(
                contentUiModel.attachmentUiModel?.uploadProgress!!,
                contentUiModel,
            )
            return
        }
        attachmentPicker.pickVideoFromGallery(attachmentHandler)
        pitchAnalytics.onAttachRecording()
    }

    /**
     * Chooses the inline message from the progress value. For example, 40 gives "already
     * uploading", while 100 (the value set on success) gives "already uploaded".
     */
    private fun printMultipleAttachmentError(
        uploadProgress: Int,
        contentUiModel: VideoPitchQuestionUiModel.Content,
    ) {
        _uiModel.value = when {
            uploadProgress < 100 -> contentUiModel.copy(
                recordError = Strings.get("video_pitch_already_uploading"),
            )

            else -> contentUiModel.copy(
                recordError = Strings.get("video_pitch_already_uploaded"),
            )
        }
    }

    /**
     * Validates the picked file synchronously, then either starts the upload or replaces the
     * screen with a refusal message.
     */
    internal fun onAttachmentPicked(filePath: String) {
        when (val response = validateVideo(filePath)) {
            is ValidateVideoInteractor.Response.Success -> onAttachmentValidated(filePath)

            is ValidateVideoInteractor.Response.Failure ->
                onAttachmentRefused(response.error)
        }
    }

    /**
     * Maps each validation error to its own placeholder text: NotAVideo uses the generic message,
     * and TooLong and TooShort use their duration messages. The whole Content model is replaced by
     * this Error state.
     */
    private fun onAttachmentRefused(error: ValidateVideoInteractor.Response.VideoError) {
        _uiModel.value = VideoPitchQuestionUiModel.Error(
            placeholderContent = ErrorUiModelMapper().mapToUiModel(
                errorPlaceholderRes = when (error) {
                    NotAVideo -> "video_pitch_attachment_error_message"
                    TooLong -> "video_pitch_attachment_error_message_video_too_long"
                    TooShort -> "video_pitch_attachment_error_message_video_too_short"
                },
                onBackAction = {},
                onCtaAction = null,
                onCloseAction = null,
            ),
        )
    }

    /**
     * Clears isRemoved and starts the upload in a coroutine, with this presenter as the progress
     * listener. The start analytics event fires right away, because launch returns before the
     * upload finishes.
     */
    private fun onAttachmentValidated(filePath: String) {
        val contentUiModel = (_uiModel.value as? VideoPitchQuestionUiModel.Content) ?: return
        _uiModel.value = contentUiModel.copy(isRemoved = false)

        launch {
            val response = uploadAttachment.upload(
                request = AnswerAttachmentUploadInteractor.Request.UploadFile(
                    filePath = filePath,
                    courseId = courseId,
                ),
                listener = this@VideoPitchQuestionPresenter,
            )
            // Applies the final outcome after any listener callbacks that the upload produced.
            updateAttachmentUiModel(response)
        }
        pitchAnalytics.onUploadRecordingStart()
    }

    /**
     * On failure, clears the progress, shows an upload error and disables editing. On success,
     * stores the returned mediaId as the attachment id, which onSendAnswer requires, and pins
     * progress at 100. If the attachment model is already null, for example after removal, it
     * stays null.
     */
    internal fun updateAttachmentUiModel(response: AnswerAttachmentUploadInteractor.Response) {
        val contentUiModel = (_uiModel.value as? VideoPitchQuestionUiModel.Content) ?: return
        _uiModel.value = when (response) {
            is AnswerAttachmentUploadInteractor.Response.Failure -> {
                pitchAnalytics.onUploadFailed()
                contentUiModel.copy(
                    canEditAnswer = false,
                    attachmentUiModel = contentUiModel.attachmentUiModel?.copy(
                        uploadProgress = null,
                        errorMessage = Strings.get("attachment_upload_error"),
                    ),
                )
            }

            is AnswerAttachmentUploadInteractor.Response.Success -> {
                pitchAnalytics.onUploadRecordingSuccess()
                contentUiModel.copy(
                    canEditAnswer = canEditAnswer,
                    attachmentUiModel = contentUiModel.attachmentUiModel?.copy(
                        id = response.attachment.mediaId,
                        uploadProgress = 100,
                    ),
                )
            }
        }
    }

    /**
     * Cancels the running upload only if an attachment was created for it. It then drops both the
     * stored attachment and its UI model, so sending is impossible until a new upload succeeds.
     */
    fun onAttachmentRemoved() {
        val contentUiModel = (_uiModel.value as? VideoPitchQuestionUiModel.Content) ?: return
        if (attachment != null) {
            uploadAttachment.cancel()
        }
        attachment = null
        _uiModel.value = contentUiModel.copy(
            canEditAnswer = false,
            isRemoved = true,
            recordError = null,
            attachmentUiModel = null,
        )
        pitchAnalytics.onDeleteRecordingConfirm()
    }

    /**
     * Needs the attachment stored by onAttachmentCreated. It resets the progress to 0 and clears
     * the error before retrying, so the UI counts as uploading again during the retry.
     */
    fun onAttachmentRetry() {
        val attachment = attachment ?: return
        val contentUiModel = (_uiModel.value as? VideoPitchQuestionUiModel.Content) ?: return
        _uiModel.value = contentUiModel.copy(
            attachmentUiModel = contentUiModel.attachmentUiModel?.copy(
                uploadProgress = 0,
                errorMessage = null,
            ),
        )
        launch { updateAttachmentUiModel(uploadAttachment.retryUpload(attachment, this@VideoPitchQuestionPresenter)) }
    }

    /**
     * In the Unavailable state, no answer is sent and the screen only moves to the next element.
     * Otherwise a Content model with an uploaded media id is required.
     */
    fun onSendAnswer() {
        if (_uiModel.value is VideoPitchQuestionUiModel.Unavailable) {
            launch { _navigation.emit(CourseElementNavigation.Next(courseElementId.raw)) }
            return
        }
        val quizContentUiModel = (_uiModel.value as? VideoPitchQuestionUiModel.Content) ?: return
        val uiModel = quizContentUiModel.attachmentUiModel ?: return
        val mediaId = uiModel.id ?: return
        // Editing is disabled before the asynchronous send starts.
        _uiModel.value = quizContentUiModel.copy(canEditAnswer = false)
        sendAnswer(
            Answer(
                courseElementId = courseElementId,
                content = Answer.Content.VideoPitch(Attachment(mediaId, attachment?.filePath)),
            ),
        )
    }

    /**
     * Chooses the send call by mode. Challenge and Player send against the attempt id, which is
     * asserted non-null, Retry sends against the correction id, and Viewer throws inside the
     * coroutine.
     */
    private fun sendAnswer(answer: Answer) = launch {
        // Copying mode into a local val allows the smart cast that reads correctionId, which a
        // mutable property would not allow.
        val response = when (val currentMode = mode) {
            is Mode.Challenge,
            is Mode.Player,
            -> sendAnswer.execute(
                answer = answer,
                attemptId = currentMode.attemptId!!,
            )

            is Mode.Retry -> sendAnswer.execute(
                answer = answer,
                correctionId = currentMode.correctionId,
            )

            Mode.Viewer -> throw IllegalStateException("Cannot retry answer in View mode")
        }
        // A failed send replaces the screen with an Error placeholder, and its refresh action
        // reloads the element from scratch.
        when (response) {
            is SendUserAnswerInteractor.Response.Failure -> {
                _uiModel.value = mapError(
                    errorStringRes = response.error.toStringRes(),
                    errorLevel = response.error.errorLevel,
                )
            }

            is SendUserAnswerInteractor.Response.Success -> {
                onAnswerSent()
            }
        }
    }

    /**
     * Locks editing, freezes the displayed answer, then reports the answered question through
     * navigation.
     */
    private fun onAnswerSent() {
        canEditAnswer = false
        showAnsweredQuestion()
        launch { _navigation.emit(CourseElementNavigation.QuestionAnswered(courseElementId.raw)) }
    }

    /**
     * Makes the attachment non-removable and clears the sending flag. Does nothing if the screen
     * is no longer Content.
     */
    private fun showAnsweredQuestion() {
        val content = (_uiModel.value as? VideoPitchQuestionUiModel.Content) ?: return
        _uiModel.value = content.copy(
            canEditAnswer = false,
            attachmentUiModel = content.attachmentUiModel?.copy(isRemovable = false),
            isSending = false,
        )
    }

    /**
     * Upload listener callback. The attachment is stored and shown only while the screen is
     * Content; otherwise it is ignored, and retry and cancellation stay unavailable for it.
     */
    override fun onAttachmentCreated(attachment: Attachment) {
        val contentUiModel = (_uiModel.value as? VideoPitchQuestionUiModel.Content) ?: return
        this.attachment = attachment
        _uiModel.value = contentUiModel.copy(
            attachmentUiModel = attachmentUiModelMapper.map(attachment),
        )
    }

    override fun onUploadProgress(attachment: Attachment, progress: Int) {
        // The copy is built from the model current when the coroutine runs, and a progress update
        // that arrives after removal or upload success is ignored.
        launch {
            val contentUiModel = (_uiModel.value as? VideoPitchQuestionUiModel.Content) ?: return@launch
            val attachmentUiModel = contentUiModel.attachmentUiModel ?: return@launch
            if (attachmentUiModel.uploadProgress == 100) return@launch
            _uiModel.value = contentUiModel.copy(
                attachmentUiModel = attachmentUiModel.copy(
                    uploadProgress = progress,
                ),
            )
        }
    }

    /**
     * Forwards the platform's pick result to the picker inside the presenter's scope, so the
     * caller does not wait for it.
     */
    fun onAttachmentPickResult(requestCode: Int, resultCode: Int, uriString: String?) {
        launch { attachmentPicker.onResult(requestCode, resultCode, uriString) }
    }
}
