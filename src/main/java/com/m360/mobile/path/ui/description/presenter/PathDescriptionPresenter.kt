/*
 * Drives the path description screen: start loads the detailed path and publishes Loading, then
 * Content or Error, on the uiModel state flow, while user actions send navigation events through a
 * separate shared flow. A successful load is kept in data and read by most handlers, so start must
 * have succeeded before they run. Full Content is built from data plus the current download state
 * through PathDescriptionUiModelMapper, and several handlers edit the shown Content with copy to
 * set or clear one-off errors. Withdrawing, cancelling a request and changing language reload the
 * screen by calling start again on success.
 */
package com.m360.mobile.path.ui.description.presenter

import com.m360.mobile.certificate.navigation.CertificateNavigation
import com.m360.mobile.classroom.core.entity.Classroom
import com.m360.mobile.classroom.core.entity.ClassroomSlot
import com.m360.mobile.classroom.core.interactor.RsvpToSlotInteractor
import com.m360.mobile.classroom.navigation.ClassroomNavigation
import com.m360.mobile.course.navigation.CourseNavigation
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.design.TrainingId
import com.m360.mobile.design.TrainingUiModel
import com.m360.mobile.offline.core.entity.DownloadState
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.path.core.entity.Path.Step
import com.m360.mobile.path.core.entity.PathSession
import com.m360.mobile.path.core.entity.PathTracking
import com.m360.mobile.path.core.entity.PathTracking.Accessibility.Accessible
import com.m360.mobile.path.core.entity.PathTracking.Requirement
import com.m360.mobile.path.core.interactor.CancelRequestEnrollInteractor
import com.m360.mobile.path.core.interactor.LoadDetailedPathInteractor
import com.m360.mobile.path.core.interactor.LoadDetailedPathInteractor.Request
import com.m360.mobile.path.core.interactor.LoadDetailedPathInteractor.Response
import com.m360.mobile.path.core.interactor.UpdateLanguageInteractor
import com.m360.mobile.path.core.interactor.WithdrawFromPathInteractor
import com.m360.mobile.path.navigation.PathNavigation
import com.m360.mobile.path.navigation.PathStepsNavigation
import com.m360.mobile.path.ui.description.PathDescriptionUiModel
import com.m360.mobile.path.ui.description.PathDescriptionUiModel.Content
import com.m360.mobile.path.ui.description.PathDescriptionUiModel.Error
import com.m360.mobile.path.ui.description.PathDescriptionUiModel.Loading
import com.m360.mobile.program.navigation.ProgramNavigation
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.navigation.Navigation
import com.m360.mobile.util.toId
import com.m360.mobile.util.ui.Strings
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import com.m360.mobile.design.TrainingType

class PathDescriptionPresenter(
    uiScope: CoroutineScope,
    private val uiModelMapper: PathDescriptionUiModelMapper,
    internal val pathLoader: LoadDetailedPathInteractor,
    private val withdrawer: WithdrawFromPathInteractor,
    internal val updateLanguageInteractor: UpdateLanguageInteractor,
    private val rsvpToSlotInteractor: RsvpToSlotInteractor,
    private val cancelRequestEnrollInteractor: CancelRequestEnrollInteractor,
    private val errorUiModelMapper: ErrorUiModelMapper
) : CoroutineScope by uiScope {

    /**
     * Set only after a successful load; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var data: LoadDetailedPathInteractor.Response.Success

    /**
     * Set by start and reused by navigation events and reloads.
     */
    private lateinit var pathId: String

    /**
     * Kept outside data so it survives reloads and is merged into each rebuilt model.
     */
    private var downloadState: DownloadState = DownloadState.UNKNOWN

    internal val _uiModel = MutableStateFlow<PathDescriptionUiModel>(Loading)
    val uiModel: KmpStateFlow<PathDescriptionUiModel> = KmpStateFlow(_uiModel)

    /**
     * Has no replay or buffer, so events emitted while nothing collects are dropped.
     */
    private val _navigation = MutableSharedFlow<Navigation>()
    val navigation: KmpFlow<Navigation> = KmpFlow(_navigation)

    /**
     * Shows Loading, then requests the path with Duration.ZERO freshness and passes
     * newLangSelected through to the request.
     */
    fun start(pathId: String, newLangSelected: Boolean = false) {
        this.pathId = pathId

        _uiModel.value = Loading

        load(
            pathId = pathId,
            freshness = Duration.ZERO,
            newLangSelected = newLangSelected
        )
    }

    private fun load(
        pathId: String,
        freshness: Duration,
        newLangSelected: Boolean
    ) {
        launch {
            val request = Request(
                pathId = pathId.toId(),
                freshness = freshness,
                newLangSelected = newLangSelected
            )
            val response = pathLoader.load(request)

            when (response) {
                is Response.Success -> {
                    this@PathDescriptionPresenter.data = response
                    _uiModel.value = getModelFromData()
                }

                is Response.Failure -> {
                    // A failed fresh load is retried once, accepting data of any age
                    if (freshness == Duration.ZERO) {
                        // The retry uses Duration.INFINITE, so its own failure takes the else
                        // branch and loading stops after two attempts.
                        load(pathId, Duration.INFINITE, newLangSelected)
                    } else {
                        _uiModel.value =
                            mapToUiModel(error = response.error)
                    }
                }
            }
        }
    }

    /**
     * Network errors get the path-specific message key; other errors are left to
     * ErrorUiModelMapper.
     */
    internal fun mapToUiModel(error: M360Error): PathDescriptionUiModel =
        Error(
            error = errorUiModelMapper.mapError(
                e = error,
                networkErrorTitleId = "error_network_title",
                networkErrorMessageId = "path_network_error_message"
            )
        )

    /**
     * Outside Content the new state is only stored and appears at the next successful load.
     */
    fun onDownloadStateUpdated(downloadState: DownloadState) {
        this.downloadState = downloadState

        if (_uiModel.value is Content) {
            _uiModel.value = getModelFromData()
        }
    }

    /**
     * Registering and requesting enrollment both open session selection for this path.
     */
    fun onRegister() = launch {
        _navigation.emit(PathNavigation.SessionSelection(pathId = pathId))
    }

    fun onRequestEnrollmentClick() = launch {
        _navigation.emit(PathNavigation.SessionSelection(pathId = pathId))
    }

    /**
     * Without a path session nothing happens; success reloads the whole screen, while failure
     * replaces it with an Error model.
     */
    fun onCancelRegistrationRequest() = launch {
        val sessionId = data.pathSession?.id ?: return@launch
        when (val response = cancelRequestEnrollInteractor(sessionId)) {
            is CancelRequestEnrollInteractor.Response.Success -> {
                start(pathId)
            }

            is CancelRequestEnrollInteractor.Response.Failure -> {
                _uiModel.value = mapToUiModel(error = response.error)
            }
        }
    }

    /**
     * Needs data to be set by a successful load.
     */
    internal fun getModelFromData() =
        uiModelMapper.map(
            path = data.detailedPath,
            pathTracking = data.pathTracking,
            pathSession = data.pathSession,
            pathLang = data.pathLang,
            downloadState = downloadState,
            sessionAvailability = data.sessionAvailability,
            hasSelfEnrolled = data.hasSelfEnrolled,
            isEnrollmentPluginEnabled = data.isEnrollmentPluginEnabled,
            requirementData = data.requirementData,
            downloadableCourseIds = data.downloadableCourseIds
        )

    /**
     * content is the model captured before the request, so the header's action returns to its
     * earlier value; its session is non-null because onWithdraw only proceeds when
     * session?.canWithdraw is true.
     */
    private fun handleWithdrawFailed(content: Content) {
        val session = content.header.session!!.copy(
            withdrawFailed = true
        )
        val header = content.header.copy(
            session = session
        )
        _uiModel.value = content.copy(
            header = header,
            userActionError = Strings["paths_withdraw_error"]
        )
    }

    /**
     * Does nothing when no step is available.
     */
    fun onNext() {
        val nextOrNull = data.pathTracking.firstAvailableStep ?: return
        navigateToStep(nextOrNull.type, nextOrNull.id)
    }

    fun onWithdraw() {
        val content = _uiModel.value as? Content ?: return
        val canWithdraw = content.header.session?.canWithdraw == true
        val isLoading = content.header.action == Content.Header.Action.Loading
        // Refuses a second withdrawal while one is Loading, and any withdrawal the session does
        // not allow.
        if (!canWithdraw || isLoading) return
        // withdrawFailed is reset and the header switches to Loading before the request starts.
        val session = content.header.session!!.copy(
            withdrawFailed = false
        )
        val header = content.header.copy(
            session = session,
            action = Content.Header.Action.Loading
        )
        _uiModel.value = content.copy(
            header = header
        )
        launch {
            val request = WithdrawFromPathInteractor.Request(
                pathSessionId = data.pathSession!!.id
            )
            when (val response = withdrawer.withdraw(request)) {
                is WithdrawFromPathInteractor.Response.Success -> {
                    start(pathId)
                }

                is WithdrawFromPathInteractor.Response.Failure -> {
                    handleWithdrawFailed(content)
                }
            }
        }
    }

    fun onTrainingClick(trainingUiModel: TrainingUiModel) {
        val trainingId = trainingUiModel.trainingId
        val requirement: Requirement? = getRequirement(trainingId)
        // navigateToStep returns a non-null Any, so any matching requirement counts as handled and
        // navigates without the accessibility check that onStepClick applies.
        val isConsumed: Boolean = requirement != null && navigateToStep(requirement.type, requirement.id) != null

        if (!isConsumed) {
            onStepClick(trainingId.type.toStepType(), trainingId.id)
        }
    }

    /**
     * Matches on both id and step type, so equal ids of different types stay apart.
     */
    private fun getRequirement(trainingId: TrainingId): Requirement? {
        return data.pathTracking.requirements.find { it.id == trainingId.id && it.type == trainingId.type.toStepType() }
    }

    fun onClassroomClick(id: String) {
        onStepClick(Step.Type.Classroom, id)
    }

    fun onClassroomSlotClick(classroomId: Id<Classroom>, classroomSlotId: Id<ClassroomSlot>) {
        // getValue throws NoSuchElementException when the classroom id is not a key of
        // classroomSlots; an unknown slot id just gives a null slot.
        val slot = data.detailedPath.classroomSlots
            .getValue(classroomId.raw)
            .firstOrNull { it.id == classroomSlotId }

        val canCheckIn = slot?.attendanceSheet?.userCanCheckIn ?: false
        val attendanceSheetId = slot?.attendanceSheet?.attendanceSheetId

        val pathId = data.detailedPath.path.id
        val pathSessionId = data.pathSession?.id

        // Check-in takes priority; otherwise NotRegistered, Enrolled and Pending slots open slot
        // selection when a path session exists, and any other case does nothing.
        when {
            canCheckIn && attendanceSheetId != null ->
                navigateToClassroomCheckIn(attendanceSheetId.toId())

            shouldRedirectToSlotSelection(slot) && pathSessionId != null ->
                navigateToSlotSelection(pathId = pathId, pathSessionId = pathSessionId)
        }
    }

    fun onRSVPAnswerTap(
        classroomSlotId: Id<ClassroomSlot>,
        going: Boolean
    ) = launch {
        // The RSVP result is not shown here; the model is neither rebuilt nor reloaded.
        rsvpToSlotInteractor(
            classroomSlotId = classroomSlotId,
            going = going
        )
    }

    private fun navigateToClassroomCheckIn(
        attendanceSheetId: Id<ClassroomSlot.AttendanceSheet>
    ) = launch {
        _navigation.emit(ClassroomNavigation.CheckIn(attendanceSheetId.raw))
    }

    private fun navigateToSlotSelection(
        pathId: Id<Path>,
        pathSessionId: Id<PathSession>
    ) = launch {
        _navigation.emit(PathNavigation.SlotSelection(pathId.raw, pathSessionId.raw))
    }

    /**
     * An accessible step navigates; an inaccessible one turns into an error text, set only while
     * Content is shown.
     */
    private fun onStepClick(stepType: Step.Type, stepId: String) {
        val stepTracking = data.pathTracking.getStepTracking(stepType, stepId)

        if (stepTracking.accessibility is Accessible) {
            navigateToStep(stepTracking.step.type, stepTracking.step.id)
        } else {
            val content = _uiModel.value as? Content ?: return
            _uiModel.value = content.copy(
                userActionError = uiModelMapper.getAccessibilityErrorText(stepTracking.accessibility)
            )
        }
    }

    /**
     * Returns the launched Job for navigations and Unit for assessments, which send no event.
     */
    private fun navigateToStep(
        type: Step.Type,
        id: String
    ): Any =
        when (type) {
            Step.Type.Course -> navigateToCourse(courseId = id)
            Step.Type.Path -> navigateToPath(pathId = id)
            Step.Type.ProgramTemplate -> navigateToProgram(programTemplateId = id)
            Step.Type.Classroom -> navigateToClassroom(classroomId = id)
            Step.Type.Assessment -> Unit
        }

    /**
     * No event is sent when the tracking has no session id.
     */
    private fun navigateToCourse(courseId: String) = launch {
        _navigation.emit(CourseNavigation.PathCourse(
            courseId = courseId,
            pathSessionId = data.pathTracking.sessionId ?: return@launch
        ))
    }

    private fun navigateToPath(pathId: String) = launch {
        _navigation.emit(
            PathNavigation.Path(
                pathId = pathId
            )
        )
    }

    /**
     * The template id is resolved to a program session of this path; without one no event is sent.
     */
    private fun navigateToProgram(programTemplateId: String) = launch {
        _navigation.emit(
            ProgramNavigation.Session(
                sessionId = data.detailedPath.getProgramSessionId(programTemplateId.toId())?.raw ?: return@launch
            )
        )
    }

    /**
     * A classroom opens the steps screen of the current path, using the presenter's pathId field
     * and the classroom id as step id.
     */
    private fun navigateToClassroom(classroomId: String) = launch {
        _navigation.emit(
            PathStepsNavigation.PathSteps(
                pathId = pathId,
                stepId = classroomId
            )
        )
    }

    /**
     * Without a certification nothing happens; the learner id comes from the path tracking.
     */
    fun onCertificateCellTap() {
        val certification = data.detailedPath.certification ?: return
        val pathLearnerId = data.pathTracking.learnerId
        launch {
            _navigation.emit(
                CertificateNavigation.Certification(
                    uid = certification.uid,
                    userId = pathLearnerId,
                    pathId = pathId
                )
            )
        }
    }

    /**
     * Sets a one-off flag that onCertificateNotAvailableMessageShown clears again.
     */
    fun onDisabledCertificateCellTap() {
        val content = _uiModel.value as? Content ?: return
        _uiModel.value = content.copy(certificateNotAvailableError = true)
    }

    /**
     * Each of these Shown callbacks clears a one-off value after the screen has displayed it, and
     * only while Content is shown.
     */
    fun onUserActionErrorShown() {
        val content = _uiModel.value as? Content ?: return
        _uiModel.value = content.copy(userActionError = null)
    }

    fun onInaccessibleErrorShown() {
        val content = _uiModel.value as? Content ?: return
        _uiModel.value = content.copy(inaccessibleError = null)
    }

    fun onCertificateNotAvailableMessageShown() {
        val content = _uiModel.value as? Content ?: return
        _uiModel.value = content.copy(certificateNotAvailableError = false)
    }

    /**
     * index must fall inside header.translations; the second element of the chosen pair is sent as
     * the language, and success restarts loading with newLangSelected set.
     */
    fun onLanguageSelectedAt(index: Int) {
        val content = _uiModel.value as? Content ?: return
        launch {
            val selectedLanguage = content.header.translations[index].second
            val request = UpdateLanguageInteractor.Request(
                selectedLang = selectedLanguage,
                path = data.detailedPath.path.id,
                pathSession = data.pathSession?.id
            )
            when (val response = updateLanguageInteractor.execute(request)) {
                is UpdateLanguageInteractor.Response.Success -> {
                    start(pathId, newLangSelected = true)
                }

                is UpdateLanguageInteractor.Response.Failure -> {
                    _uiModel.value = mapToUiModel(error = response.error)
                }
            }
        }
    }
}

/**
 * No training type maps to Classroom or Assessment.
 */
internal fun TrainingType.toStepType() = when (this) {
    TrainingType.COURSE -> Path.Step.Type.Course
    TrainingType.PROGRAM -> Path.Step.Type.ProgramTemplate
    TrainingType.PATH -> Path.Step.Type.Path
}

/**
 * Tells whether the user should be sent to the slot selection,
 * which is the case for a not registered, enrolled or pending slot.
 */
internal fun shouldRedirectToSlotSelection(slot: ClassroomSlot?): Boolean {
    // A null slot has a null status and so yields false.
    val status = slot?.status

    return status == ClassroomSlot.Status.NotRegistered ||
        status == ClassroomSlot.Status.Enrolled ||
        status == ClassroomSlot.Status.Pending
}
