/*
 * Implements the SCORM attempt template boundary by handing each get, save and delete straight to
 * the template DAO, with no mapping. DAO results, errors included, reach the caller unchanged.
 * These calls do not suspend, so the caller waits for the DAO to answer.
 */
package com.m360.mobile.scorm.data

import com.m360.mobile.scorm.core.boundary.ScormAttemptTemplateRepository
import com.m360.mobile.scorm.core.entity.ScormAttemptTemplate
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id

/**
 * SCORM attempt templates saved in the local database when a SCORM course is downloaded.
 */
class DatabaseScormAttemptTemplateRepository(
    private val scormAttemptTemplateDao: ScormAttemptTemplateDao,
) : ScormAttemptTemplateRepository {

    override fun getScormAttemptTemplate(scormAttemptTemplateId: Id<ScormAttemptTemplate>): Either<ScormAttemptTemplate, Throwable> =
        scormAttemptTemplateDao.getScormAttemptTemplate(scormAttemptTemplateId)

    override fun saveScormAttemptTemplate(scormAttemptTemplate: ScormAttemptTemplate): Either<Unit, Throwable> =
        scormAttemptTemplateDao.saveScormAttemptTemplate(scormAttemptTemplate)

    override fun deleteScormAttemptTemplate(scormAttemptTemplateId: Id<ScormAttemptTemplate>): Either<Unit, Throwable> =
        scormAttemptTemplateDao.deleteScormAttemptTemplate(scormAttemptTemplateId)
}
