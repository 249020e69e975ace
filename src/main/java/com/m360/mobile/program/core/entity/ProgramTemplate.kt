package com.m360.mobile.program.core.entity

import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp

/**
 * The model a program session is made from.
 */
data class ProgramTemplate(
    val id: Id<ProgramTemplate>,
    val name: String,
    val description: String?,
    val authorId: String?,
    val companyId: Id<Company>,
    val modules: List<Module>,
    val syncedAt: Timestamp,
)
