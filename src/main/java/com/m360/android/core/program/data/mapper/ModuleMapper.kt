/*
 * Turns an API module into the domain Module field by field, and parses the optional ISO 8601
 * dates that ProgramMapper also uses.
 */
package com.m360.android.core.program.data.mapper

import com.m360.android.core.program.data.api.entity.ApiProgramModule
import com.m360.mobile.program.core.entity.Geocode
import com.m360.mobile.program.core.entity.Module
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.fromIso8601String

class ModuleMapper {

    /**
     * classroomSlot is renamed classroomSlotId and the geocode is rebuilt as a Geocode. Lists are
     * passed on as they come.
     */
    fun map(module: ApiProgramModule): Module = Module(
        mode = module.mode,
        course = module.course,
        type = module.type,
        classroomSlotId = module.classroomSlot,
        name = module.name,
        description = module.description,
        maxDuration = module.maxDuration,
        minDuration = module.minDuration,
        minScoreForSuccess = module.minScoreForSuccess,
        startDate = module.startDate.toTimestamp(),
        endDate = module.endDate.toTimestamp(),
        canBeOffline = module.canBeOffline,
        medias = module.medias,
        url = module.url,
        address = module.address,
        geocode = module.geocode?.let { Geocode(it.lat, it.lng) },
        message = module.message,
        team = module.team,
    )
}

/**
 * Null stays null. A string that Timestamp.fromIso8601String rejects also gives null instead of an
 * exception, so one bad date never fails a whole mapping.
 */
internal fun String?.toTimestamp(): Timestamp? =
    this?.let { runCatching { Timestamp.fromIso8601String(it) }.getOrNull() }
