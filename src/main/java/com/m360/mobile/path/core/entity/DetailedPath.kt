package com.m360.mobile.path.core.entity

import com.m360.mobile.certificate.core.model.CertificateOutline
import com.m360.mobile.certificate.core.model.Certification
import com.m360.mobile.classroom.core.entity.ClassroomSlot
import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.program.core.entity.ProgramTemplate
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id

/**
 * A path with everything its page shows: the trainings of its steps keyed by raw id, the
 * classroom slots keyed by classroom id, the authors, and the certificate.
 */
data class DetailedPath(
    val companyId: Id<Company>,
    val path: Path,
    val courses: Map<String, Course>,
    val programTemplates: Map<String, ProgramTemplate>,
    val programSessions: Map<String, ProgramSession>,
    val paths: Map<Id<Path>, Path>,
    val classroomSlots: Map<String, List<ClassroomSlot>>,
    val users: Map<Id<User>, User>,
    val certificateOutline: CertificateOutline?,
    val certification: Certification?,
) {
    /**
     * The learner's session of the given program template, if one was loaded.
     */
    fun getProgramSessionId(programTemplateId: Id<ProgramTemplate>): Id<ProgramSession>? =
        programSessions.values.firstOrNull { it.templateId == programTemplateId.raw }?.id
}
