package com.m360.mobile.program.core.entity

import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp

/**
 * A session of a program: the learners of its group follow its [modules] between [startDate] and
 * [endDate].
 */
data class ProgramSession(
    val id: Id<ProgramSession>,
    val name: String,
    val authorId: String?,
    val companyId: Id<Company>,
    val groupId: String?,
    val templateId: String?,
    val startDate: Timestamp,
    val endDate: Timestamp,
    val isTokenBasedAccessible: Boolean,
    val modules: List<Module>,
    val syncedAt: Timestamp,
)
