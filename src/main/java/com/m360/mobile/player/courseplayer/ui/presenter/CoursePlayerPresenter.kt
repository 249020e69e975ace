/*
 * Runs a course player screen. It starts an attempt, loads course content for each learner action,
 * and publishes the result as a UI model state, a popup state and navigation events. Every public
 * action launches a coroutine on the injected UI scope, and most of them pass through
 * updateContent. That method refreshes Rustici attempts, asks the load interactor for content, and
 * turns the response into content or an error. The heartbeat timer is started on the first
 * successful load and resumed on later ones, but only for non-Rustici courses; it stops on close
 * or on critical errors. start must run before onRetry, or before a close that has a next step,
 * because attemptContext is lateinit.
 */
package com.m360.mobile.player.courseplayer.ui.presenter

import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.attempt.core.entity.AttemptNextStep
import com.m360.mobile.design.PopupUiModel
import com.m360.mobile.player.courseplayer.core.boundary.CoursePlayerRepository
import com.m360.mobile.player.courseplayer.core.entity.CantGetNextContentException
import com.m360.mobile.player.courseplayer.core.entity.ErrorLevel
import com.m360.mobile.player.courseplayer.core.interactor.HeartbeatInteractor
import com.m360.mobile.player.courseplayer.core.interactor.LoadCoursePlayerInteractor
import com.m360.mobile.player.courseplayer.core.interactor.StartCoursePlayerInteractor
import com.m360.mobile.player.courseplayer.core.interactor.StopCoursePlayerInteractor
import com.m360.mobile.player.courseplayer.core.interactor.helper.RusticiAttemptRefresher
import com.m360.mobile.player.courseplayer.data.mapper.ErrorViewMapper
import com.m360.mobile.player.courseplayer.ui.CoursePlayerUiModel
import com.m360.mobile.player.courseplayer.ui.CoursePlayerUiModelMapper
import com.m360.mobile.rustici.core.interactor.RusticiCourseChecker
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings

import kotlin.time.Duration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Acts as its own heartbeat listener, so heartbeat errors reach onError and spent-time ticks reach
 * onSpentTime.
 */
internal class CoursePlayerPresenter(
    uiScope: CoroutineScope,
    private val startCoursePlayer: StartCoursePlayerInteractor,
    private val stopCoursePlayer: StopCoursePlayerInteractor,
    private val loadCoursePlayer: LoadCoursePlayerInteractor,
    private val heartbeatTimer: HeartbeatTimer,
    private val rusticiAttemptRefresher: RusticiAttemptRefresher,
    private val rusticiCourseChecker: RusticiCourseChecker,
    private val uiMapper: CoursePlayerUiModelMapper,
    private val errorMapper: ErrorViewMapper,
    private val coursePlayerRepository: CoursePlayerRepository,
) : CoroutineScope by uiScope, HeartbeatTimer.Listener {

    /**
     * Overwritten with the player attempt's id once start succeeds, so a null id passed in is
     * replaced by the id the start interactor returns.
     */
    private var attemptId: Id<Attempt>? = null
    /**
     * Set only in start; onRetry and NextStep navigation read it, and they throw if start has not
     * run yet.
     */
    private lateinit var attemptContext: AttemptContext
    private var externalContentPlatform: String? = null

    private val _uiModel = MutableStateFlow<CoursePlayerUiModel>(CoursePlayerUiModel.Loading)
    val uiModel: StateFlow<CoursePlayerUiModel> = _uiModel

    /**
     * The screen clears this through onPopupShown after displaying it, so the same popup is not
     * shown again when the state is collected anew.
     */
    private val _popupUiModel = MutableStateFlow<PopupUiModel?>(null)
    val popupUiModel: StateFlow<PopupUiModel?> = _popupUiModel

    /**
     * Default shared flow with no replay, so navigation events emitted while nothing collects are
     * lost.
     */
    private val _navigation = MutableSharedFlow<CoursePlayerNavigation>()
    val navigation: SharedFlow<CoursePlayerNavigation> = _navigation

    fun start(
        attemptId: Id<Attempt>?,
        attemptContext: AttemptContext,
        courseElementId: String? = null,
        externalContentPlatform: String?,
    ) {
        this.attemptId = attemptId
        this.attemptContext = attemptContext
        this.externalContentPlatform = externalContentPlatform
        // Reset before the coroutine starts, so a retry from a failed screen shows loading right
        // away.
        _uiModel.value = CoursePlayerUiModel.Loading

        launch {
            when (val response = startCoursePlayer.execute(StartCoursePlayerInteractor.Request(attemptId, attemptContext))) {
                is StartCoursePlayerInteractor.Response.Success -> {
                    this@CoursePlayerPresenter.attemptId = response.playerAttempt.id.toId()
                    handleSuccess(courseElementId)
                }

                is StartCoursePlayerInteractor.Response.Failure -> {
                    showError(response.error.toStringRes(), errorLevel = response.error.errorLevel)
                }
            }
        }
    }

    private suspend fun handleSuccess(startElementId: String?) {
        // Without a start element, the player resumes by the Start request (which carries the
        // platform); with one, it jumps straight to that element through Chosen.
        val request = when {
            startElementId == null -> LoadCoursePlayerInteractor.Request.Start(externalContentPlatform)
            else -> LoadCoursePlayerInteractor.Request.Chosen(startElementId)
        }
        // This is the only call that starts the heartbeat; every later load only resumes it.
        updateContent(request, startsHearbeat = true)
    }

    fun onQuestionAnswered(courseElementId: String) {
        launch { updateContent(LoadCoursePlayerInteractor.Request.QuestionAnswered(courseElementId)) }
    }

    fun onNext(courseElementId: String) {
        launch { updateContent(LoadCoursePlayerInteractor.Request.Next(courseElementId)) }
    }

    fun onCourseElementSelected(courseElementId: String) {
        launch { updateContent(LoadCoursePlayerInteractor.Request.Chosen(courseElementId)) }
    }

    fun onEndSelected() {
        launch { updateContent(LoadCoursePlayerInteractor.Request.End) }
    }

    fun onPopupShown() {
        _popupUiModel.value = null
    }

    /**
     * Does nothing when no attempt is stored; when the refresher yields no attempt, the stored one
     * is kept unchanged.
     */
    private suspend fun forceRusticiAttemptRefresh() {
        val currentAttempt = coursePlayerRepository.attempt ?: return

        rusticiAttemptRefresher
            .forceAttemptRefresh(currentAttempt)
            .firstOrNull
            ?.let { refreshedAttempt -> coursePlayerRepository.attempt = refreshedAttempt }
    }

    /**
     * isRusticiCourse is asked again after loading, so the checks use whatever attempt the
     * repository holds at that moment.
     */
    private suspend fun updateContent(request: LoadCoursePlayerInteractor.Request, startsHearbeat: Boolean = false) {
        // Rustici attempts are refreshed before loading so the stored attempt is up to date
        if (isRusticiCourse()) {
            forceRusticiAttemptRefresh()
        }

        when (val response = loadCoursePlayer.execute(request)) {
            is LoadCoursePlayerInteractor.Response.Success -> {
                // Rustici courses never start or resume the heartbeat here.
                if (!isRusticiCourse()) {
                    when {
                        startsHearbeat -> heartbeatTimer.start(this)
                        else -> ensureHeartbeatIsResumed()
                    }
                }
                _uiModel.update { uiMapper.map(response, isRustici = isRusticiCourse()) }
                // The summary is saved only after a successful load; error responses leave the
                // last saved summary in place.
                coursePlayerRepository.saveSummary(uiMapper.mapSummary(response))
            }

            LoadCoursePlayerInteractor.Response.AlreadyCompletedProgram -> handleError(CoursePlayerError.ALREADY_COMPLETED_PROGRAM)
            LoadCoursePlayerInteractor.Response.AttemptCompletedElsewhere -> handleError(CoursePlayerError.ATTEMPT_COMPLETED_ELSEWHERE)
            LoadCoursePlayerInteractor.Response.AttemptInProgressElsewhere -> handleError(CoursePlayerError.ATTEMPT_IN_PROGRESS_ELSEWHERE)
            LoadCoursePlayerInteractor.Response.MaxDurationReached -> handleError(CoursePlayerError.MAX_DURATION_REACHED)
            is LoadCoursePlayerInteractor.Response.MinDurationNotReached -> handleError(CoursePlayerError.MIN_DURATION_NOT_REACHED, formatArgs = getMinDurationFormatArg(response.minDuration))
            // A missing answer is reported with the same message as missing content.
            LoadCoursePlayerInteractor.Response.MissingAnswer -> handleError(CoursePlayerError.CONTENT_MISSING)
            LoadCoursePlayerInteractor.Response.MissingContent -> handleError(CoursePlayerError.CONTENT_MISSING)
            LoadCoursePlayerInteractor.Response.NotMemberOfProgramSession -> handleError(CoursePlayerError.NOT_MEMBER_OF_PROGRAM_SESSION)
            LoadCoursePlayerInteractor.Response.NotRunningProgram -> handleError(CoursePlayerError.NOT_RUNNING_PROGRAM)
            LoadCoursePlayerInteractor.Response.ProgramFinished -> handleError(CoursePlayerError.PROGRAM_FINISHED)
            is LoadCoursePlayerInteractor.Response.Failure -> when {
                // When no next content exists, a Rustici course simply closes without forcing,
                // while other courses show the missing-content error.
                response.error.cause is CantGetNextContentException -> when {
                    isRusticiCourse() -> close(false)
                    else -> handleError(CoursePlayerError.CONTENT_MISSING)
                }

                else -> handleError(CoursePlayerError.UNKNOWN)
            }
        }
    }

    /**
     * Spent time is ignored; only errors from the timer matter here.
     */
    override fun onSpentTime(spentTime: Duration) = Unit

    private fun ensureHeartbeatIsResumed() {
        heartbeatTimer.resume()
    }

    private fun getMinDurationFormatArg(minDuration: Duration) = listOfNotNull(uiMapper.mapTimeString(minDuration))

    /**
     * Only critical errors stop the heartbeat, so informative and major errors keep it running.
     */
    private fun handleError(error: CoursePlayerError, formatArgs: List<Any> = emptyList()) {
        if (error.errorLevel == ErrorLevel.CRITICAL) {
            heartbeatTimer.stop(this)
        }
        showError(error.stringRes, formatArgs = formatArgs, errorLevel = error.errorLevel)
    }

    /**
     * Returns false when there is no stored attempt or when the checker fails, so in those cases
     * the course is treated as non-Rustici and heartbeat handling applies.
     */
    private suspend fun isRusticiCourse(): Boolean {
        val attempt = coursePlayerRepository.attempt ?: return false
        val response = rusticiCourseChecker.execute(
            RusticiCourseChecker.Request(
                courseId = attempt.context.courseId,
                freshness = Duration.ZERO,
            ),
        )
        return when (response) {
            is RusticiCourseChecker.Response.Success -> response.isRustici
            is RusticiCourseChecker.Response.Failure -> false
        }
    }

    /**
     * For a Rustici course whose active page is a Rustici element, closing sends an End load
     * instead of stopping directly, and nextStep is not used on that path.
     */
    fun onClose(nextStep: AttemptNextStep? = null) {
        launch {
            when {
                isRusticiCourse() && getHasActiveRusiticiElement(uiModel.value) -> updateContent(LoadCoursePlayerInteractor.Request.End)
                else -> close(false, nextStep)
            }
        }
    }

    /**
     * True only when the current model is Content and at least one RusticiElement page is active;
     * Loading and failed models give false.
     */
    private fun getHasActiveRusiticiElement(uiModel: CoursePlayerUiModel) = (uiModel as? CoursePlayerUiModel.Content)
        ?.pages
        ?.filterIsInstance<CoursePlayerUiModel.Content.Page.RusticiElement>()
        ?.any { it.isActive }
        ?: false

    /**
     * Passes forceClose = true to the stop interactor, in contrast to onClose.
     */
    fun onForceClose() {
        launch { close(true) }
    }

    /**
     * Restarts with a null attempt id and no start element, so the load goes through the Start
     * request with the saved platform.
     */
    fun onRetry() {
        launch { start(null, attemptContext, externalContentPlatform = externalContentPlatform) }
    }

    /**
     * A non-forced stop may ask for confirmation instead of closing; confirming leads to
     * onForceClose.
     */
    private suspend fun close(forceClose: Boolean, nextStep: AttemptNextStep? = null) {
        when (val response = stopCoursePlayer.execute(StopCoursePlayerInteractor.Request(forceClose))) {
            is StopCoursePlayerInteractor.Response.NeedsUserConfirmation -> {
                _popupUiModel.value = PopupUiModel(
                    iconResourceId = Drawables.getRes("ic_popup_info_dark"),
                    title = Strings.get("close_exam_title"),
                    description = Strings.get("close_exam_description"),
                    positiveActionNameResourceId = "action_confirm",
                    negativeActionNameResourceId = "cancel",
                    // The screen force-closes the player when this popup is confirmed.
                    requestCode = 478,
                )
            }

            is StopCoursePlayerInteractor.Response.Success -> {
                // The heartbeat is stopped before navigating, so no heartbeat error can reach a
                // screen that is closing.
                heartbeatTimer.stop(this)
                // A next step is sent with the attempt context; without one, the screen closes and
                // is told whether the attempt was closed in the player.
                nextStep?.let { _navigation.emit(CoursePlayerNavigation.NextStep(it, attemptContext)) }
                    ?: _navigation.emit(CoursePlayerNavigation.Close(isCourseFinishedInPlayer = response.isAttemptClosedInPlayer))
            }

            is StopCoursePlayerInteractor.Response.Failure -> showError(errorStringRes = "error_failed_to_close_attempt", errorLevel = ErrorLevel.MAJOR)
        }
    }

    override fun onError(error: HeartbeatInteractor.Error) {
        // Only a reached maximum duration stops the timer; other heartbeat errors are shown while
        // it keeps running.
        if (error == HeartbeatInteractor.Error.MAX_DURATION_REACHED) {
            heartbeatTimer.stop(this)
        }
        showError(errorStringRes = error.toStringRes(), titleStringRes = error.toTitleRes(), errorLevel = error.errorLevel)
    }

    private fun showError(
        errorStringRes: String,
        titleStringRes: String? = null,
        errorLevel: ErrorLevel,
        formatArgs: List<Any> = emptyList(),
    ) {
        // Informative errors show a popup above the current content, while major and critical
        // errors replace the whole UI model with a failed screen. On that screen, close calls
        // onClose with no next step and retry calls onRetry.
        when (errorLevel) {
            ErrorLevel.INFORMATIVE -> {
                _popupUiModel.value = errorMapper.mapPopup(errorStringRes, formatArgs)
            }

            ErrorLevel.MAJOR,
            ErrorLevel.CRITICAL,
            -> {
                _uiModel.value = uiMapper.mapFailed(errorStringRes, titleStringRes, errorLevel, { onClose() }, ::onRetry, formatArgs)
            }
        }
    }
}
