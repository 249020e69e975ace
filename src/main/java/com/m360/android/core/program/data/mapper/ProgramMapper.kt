/*
 * Builds the domain Program from an API program session. The session part is mapped here, while
 * durations, skills, modules and the group library go to their own mappers.
 */
package com.m360.android.core.program.data.mapper

import com.m360.android.core.program.core.entity.Program
import com.m360.android.core.program.data.api.entity.ApiProgram
import com.m360.android.core.training.mapper.DurationMapper
import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.toId

class ProgramMapper(
    private val durationMapper: DurationMapper,
    private val skillsMapper: SkillsMapper,
    private val moduleMapper: ModuleMapper,
    private val groupsLibraryMapper: GroupsLibraryMapper,
) {

    /**
     * syncedAt comes from the caller. The device store passes the time of reading, not the time of
     * storing.
     */
    fun map(program: ApiProgram, syncedAt: Timestamp): Program = Program(
        session = mapSession(program, syncedAt),
        description = program.description,
        duration = durationMapper.map(program.programDuration, program.programDurationType),
        skills = skillsMapper.map(program.skills),
        libraryCourseIds = groupsLibraryMapper.mapCourseIds(program.groupsLibrary),
        coachIds = groupsLibraryMapper.mapCoachIds(program.groupsLibrary),
    )

    /**
     * A missing or unparsable start date becomes Timestamp(0), and a missing or unparsable end
     * date becomes Timestamp(Long.MAX_VALUE), so a session without dates spans the whole range. A
     * missing name becomes an empty string.
     */
    fun mapSession(program: ApiProgram, syncedAt: Timestamp): ProgramSession = ProgramSession(
        id = program._id.toId(),
        name = program.name.orEmpty(),
        authorId = program.author,
        companyId = program.company.toId(),
        groupId = program.group,
        templateId = program.template,
        startDate = program.startDate.toTimestamp() ?: Timestamp(0),
        endDate = program.endDate.toTimestamp() ?: Timestamp(Long.MAX_VALUE),
        isTokenBasedAccessible = program.tokenBasedAccess,
        modules = program.modules.map(moduleMapper::map),
        syncedAt = syncedAt,
    )
}
