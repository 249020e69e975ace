package com.m360.android.core.program.core.entity

import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.training.core.entity.TrainingDuration

/**
 * A program session with what its page shows besides the modules: description, planned duration,
 * skills, and the catalog and coaches of its group library.
 */
data class Program(
    val session: ProgramSession,
    val description: String?,
    val duration: TrainingDuration?,
    val skills: List<String>,
    val libraryCourseIds: List<String>,
    val coachIds: List<String>,
)
