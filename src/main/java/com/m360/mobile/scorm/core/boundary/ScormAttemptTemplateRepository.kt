/*
 * Declares non-suspending get, save and delete operations for SCORM attempt templates, each
 * returning an Either whose right side carries a Throwable on failure.
 */
package com.m360.mobile.scorm.core.boundary

import com.m360.mobile.scorm.core.entity.ScormAttemptTemplate
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id

interface ScormAttemptTemplateRepository {
    fun getScormAttemptTemplate(scormAttemptTemplateId: Id<ScormAttemptTemplate>): Either<ScormAttemptTemplate, Throwable>
    fun saveScormAttemptTemplate(scormAttemptTemplate: ScormAttemptTemplate): Either<Unit, Throwable>
    fun deleteScormAttemptTemplate(scormAttemptTemplateId: Id<ScormAttemptTemplate>): Either<Unit, Throwable>
}
