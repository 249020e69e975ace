/*
 * Drives the program-session module pages. start records the session id and the first index, then
 * loads; each load shows Loading, then either the mapped Content or Error. The loaded session is
 * kept so that language changes and calendar requests can look up courses, attempts and module
 * dates without reloading; a language change reloads afterwards. All coroutines run in the
 * injected uiScope, so cancelling that scope stops pending loads and updates.
 */
package com.m360.android.navigation.program.modules.presenter

import com.m360.android.core.program.core.interactor.LoadDetailedSessionInteractor
import com.m360.android.navigation.program.modules.ProgramModulesContract
import com.m360.android.navigation.program.modules.model.ProgramModulesUiModel
import com.m360.mobile.classroom.navigation.ClassroomNavigation
import com.m360.mobile.classroom.navigation.ClassroomNavigator
import com.m360.mobile.design.ClassroomUiModel
import com.m360.mobile.player.analytics.PlayerAnalytics
import com.m360.mobile.player.course.core.interactor.UpdateLanguageInteractor
import com.m360.mobile.util.Either
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shows the course and classroom modules of a program session, one page each. A classroom page
 * opens its attendance sheet or its place, and adds its date to the calendar; a course page may
 * change the language the course is played in.
 */
internal class ProgramModulesPresenter @Inject constructor(
    private val view: ProgramModulesContract.View,
    uiScope: CoroutineScope,
    private val uiModelMapper: ProgramModulesUiModelMapper,
    private val sessionLoader: LoadDetailedSessionInteractor,
    private val navigator: ClassroomNavigator,
    private val playerAnalytics: PlayerAnalytics,
    private val updateLanguageInteractor: UpdateLanguageInteractor,
) : ProgramModulesContract.Presenter, CoroutineScope by uiScope {

    /**
     * Set only by start. load, and therefore onRetry, fails on the unset lateinit if called before
     * start.
     */
    private lateinit var programId: String
    /**
     * Only start changes it, so every reload maps with the index first given.
     */
    private var currentIndex = 0
    /**
     * Null until the first successful load. A later failed load leaves it unchanged, so the click
     * handlers keep using the last session that loaded.
     */
    private var detailedSession: LoadDetailedSessionInteractor.DetailedSession? = null

    override fun start(programId: String, moduleIndex: Int) {
        this.programId = programId
        currentIndex = moduleIndex
        load()
    }

    override fun onRetry() = load()

    private fun load() {
        view.setUiModel(ProgramModulesUiModel.Loading)
        // Loads are not cancelled when a new one starts, such as after two quick Retry taps. Each
        // load writes its own result, so the last one to finish decides what is shown.
        launch {
            when (val result = sessionLoader.execute(programId)) {
                is Either.First -> {
                    detailedSession = result.value
                    view.setUiModel(uiModelMapper.map(result.value, currentIndex))
                }
                is Either.Second -> view.setUiModel(ProgramModulesUiModel.Error)
            }
        }
    }

    override fun onLanguageSelected(courseId: String, language: String) {
        // Does nothing before a session has loaded, or when the course id is not among the
        // session's courses.
        val session = detailedSession ?: return
        val course = session.courses[courseId] ?: return
        // Matches by course id alone. When the course has no attempt, the request is still sent
        // with a null attemptId.
        val attempt = session.attempts.firstOrNull { it.context.courseId.raw == courseId }
        launch {
            updateLanguageInteractor.execute(
                UpdateLanguageInteractor.Request(
                    language = language,
                    attemptId = attempt?.id,
                    isScorm = course.isScorm,
                ),
            )
            // Reloads after the update whatever its result, so the pages are rebuilt from fresh
            // data.
            load()
        }
    }

    override fun onClassroomStartClick(uiModel: ClassroomUiModel) {
        // Only the first slot is used. A classroom without slots neither navigates nor logs
        // analytics.
        val slot = uiModel.slots.firstOrNull() ?: return
        playerAnalytics.onPlayTraining(uiModel.classroomId, null)
        val attendanceSheetId = slot.attendanceSheetId
        // A slot with an attendance sheet opens check-in; otherwise the view opens the slot's
        // location, and a slot with no location does nothing.
        if (attendanceSheetId != null) {
            navigator.navigate(ClassroomNavigation.CheckIn(attendanceSheetId))
        } else {
            slot.location?.let(view::openLocation)
        }
    }

    override fun onAddToCalendarClick(uiModel: ClassroomUiModel) {
        // Finds the module by comparing its classroomSlotId with the page's classroomId, which the
        // mapper copies from that field. A module without a start date adds no event, and one
        // without an end date becomes an event that ends when it starts.
        val module = detailedSession?.program?.session?.modules
            ?.firstOrNull { it.classroomSlotId == uiModel.classroomId } ?: return
        val startDate = module.startDate ?: return
        navigator.navigate(
            ClassroomNavigation.AddToCalendar(
                title = uiModel.title,
                location = uiModel.slots.firstOrNull()?.location.orEmpty(),
                startDate = startDate,
                endDate = module.endDate ?: startDate,
            ),
        )
    }
}
