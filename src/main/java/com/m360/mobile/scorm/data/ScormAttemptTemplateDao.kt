/*
 * Declares storage of SCORM attempt templates by id. Unlike the attempt DAO, these calls do not
 * suspend, and each returns an Either of result or Throwable.
 */
package com.m360.mobile.scorm.data

import com.m360.mobile.scorm.core.entity.ScormAttemptTemplate
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id

interface ScormAttemptTemplateDao {
    fun getScormAttemptTemplate(scormAttemptTemplateId: Id<ScormAttemptTemplate>): Either<ScormAttemptTemplate, Throwable>
    fun saveScormAttemptTemplate(scormAttemptTemplate: ScormAttemptTemplate): Either<Unit, Throwable>
    fun deleteScormAttemptTemplate(scormAttemptTemplateId: Id<ScormAttemptTemplate>): Either<Unit, Throwable>
}
