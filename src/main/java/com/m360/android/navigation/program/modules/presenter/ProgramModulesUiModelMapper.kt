/*
 * Turns a loaded session into the pager's Content: the session name as title, one page per course,
 * classroom or webinar module in the session's order, and a start index kept within the pages.
 * Course pages get their model from CourseUiModelMapper with a program attempt context. Classroom
 * and webinar pages get a ClassroomUiModel with one slot built from the module's own fields. A
 * course module whose course is missing from the loaded courses yields no page, so page positions
 * can differ from module positions.
 */
package com.m360.android.navigation.program.modules.presenter

import com.m360.android.R
import com.m360.android.core.program.core.interactor.LoadDetailedSessionInteractor.DetailedSession
import com.m360.android.core.resources.data.ResourcesRepository
import com.m360.android.navigation.program.modules.model.ProgramModulesUiModel
import com.m360.android.util.FromDateToDateTextMapper
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.design.ClassroomUiModel
import com.m360.mobile.player.course.ui.CourseUiModelMapper
import com.m360.mobile.program.core.entity.ApiModuleType
import com.m360.mobile.program.core.entity.Module
import com.m360.mobile.program.ui.image.ProgramImageFactory
import javax.inject.Inject
import org.joda.time.DateTime

/**
 * One page per course or classroom (or webinar) module of the session, in the session's order;
 * other module types have no page here.
 */
internal class ProgramModulesUiModelMapper @Inject constructor(
    private val programImageFactory: ProgramImageFactory,
    private val courseUiModelMapper: CourseUiModelMapper,
    private val fromDateToDateTextMapper: FromDateToDateTextMapper,
    private val resourcesRepository: ResourcesRepository,
) {

    fun map(detailedSession: DetailedSession, currentIndex: Int): ProgramModulesUiModel.Content {
        val pages = detailedSession.program.session.modules.mapNotNull { module ->
            when (module.type) {
                ApiModuleType.COURSE -> mapCourse(detailedSession, module)
                ApiModuleType.CLASSROOM, ApiModuleType.WEBINAR -> mapClassroom(detailedSession, module)
                else -> null
            }
        }
        // coerceIn keeps the index on an existing page: with 3 pages, 5 becomes 2 and -1 becomes
        // 0. With no pages the range is 0..0, so the index is 0 even though no page exists.
        return ProgramModulesUiModel.Content(
            title = detailedSession.program.session.name,
            pages = pages,
            currentIndex = currentIndex.coerceIn(0, (pages.size - 1).coerceAtLeast(0)),
        )
    }

    private fun mapCourse(detailedSession: DetailedSession, module: Module): ProgramModulesUiModel.Page.Course? {
        // A module with no course id, or whose course was not loaded, returns null and so gets no
        // page.
        val course = module.course?.let { detailedSession.courses[it] } ?: return null
        // Only an attempt whose context equals this one matches, that is, an attempt for this
        // course made within this session.
        val attemptContext = AttemptContext.Program(course.id, detailedSession.program.session.id.raw)
        val attempt = detailedSession.attempts.firstOrNull { it.context == attemptContext }
        // No stats, never locked, always playable, never shown as downloaded; only whether the
        // course can be downloaded comes from the module.
        return ProgramModulesUiModel.Page.Course(
            attemptId = attempt?.id?.raw,
            attemptContext = attemptContext,
            uiModel = courseUiModelMapper.getCourseUiModel(
                course = course,
                courseStats = null,
                author = detailedSession.author,
                attempt = attempt,
                attemptContext = attemptContext,
                attemptOptions = attempt?.options,
                isInOnlineSessionContext = true,
                isLocked = false,
                isPlayable = true,
                isCourseDownloadable = module.canBeOffline,
                isCourseDownloaded = false,
            ),
        )
    }

    private fun mapClassroom(detailedSession: DetailedSession, module: Module): ProgramModulesUiModel.Page.Classroom {
        // A webinar differs from a classroom only in label, icon, slot type and location: a
        // webinar uses the module's url, a classroom its address.
        val isVirtual = module.type == ApiModuleType.WEBINAR
        val labelVisit = resourcesRepository.getString(
            if (isVirtual) R.string.program_module_join_webinar else R.string.program_module_see_location,
        )
        // There is no date text without a start date, and a missing end date makes the range end
        // where it starts.
        val dateText = module.startDate?.let { start ->
            fromDateToDateTextMapper.map(DateTime(start.milliseconds), DateTime((module.endDate ?: start).milliseconds))
        }
        // A module without a slot id gets an empty id. The presenter's calendar lookup compares
        // slot ids, so it cannot find a module whose slot id is null.
        val slotId = module.classroomSlotId.orEmpty()
        // attendanceSheetId is always null on these pages, so tapping start opens the location
        // rather than check-in.
        return ProgramModulesUiModel.Page.Classroom(
            ClassroomUiModel(
                classroomId = slotId,
                drawableResId = if (isVirtual) R.drawable.ic_link else R.drawable.ic_pin_location,
                backgroundImage = programImageFactory.getSessionImage(detailedSession.program.session.id.raw),
                logoImage = null,
                title = module.name.orEmpty(),
                description = module.description,
                labelVisit = labelVisit,
                isEnabled = true,
                isOptional = false,
                slots = listOf(
                    ClassroomUiModel.Slot(
                        classroomSlotId = slotId,
                        attendanceSheetId = null,
                        title = module.name.orEmpty(),
                        type = if (isVirtual) ClassroomUiModel.Slot.Type.Virtual else ClassroomUiModel.Slot.Type.InPerson,
                        location = if (isVirtual) module.url else module.address,
                        dateText = dateText,
                        actionText = labelVisit,
                        actionType = ClassroomUiModel.Slot.ActionType.Primary,
                    ),
                ),
                unplayableMessage = null,
                rsvp = null,
            ),
        )
    }
}
