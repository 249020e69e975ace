/*
 * Stores and reads SCORM attempt templates with the same Either wrapping as the attempt store, but
 * every method here is plain and blocking. Each one runs on the caller's thread with no dispatcher
 * switch, and there is no bulk lookup. Each call runs one generated query and turns any Throwable
 * into Failure.
 */
package com.m360.mobile.database.scorm

import com.m360.mobile.database.M360Database
import com.m360.mobile.scorm.core.entity.ScormAttemptTemplate
import com.m360.mobile.scorm.data.ScormAttemptTemplateDao
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import java.util.NoSuchElementException

class SqlDelightScormAttemptTemplateDao(database: M360Database) : ScormAttemptTemplateDao {
    private val queries = database.scormAttemptTemplateQueries

    override fun getScormAttemptTemplate(scormAttemptTemplateId: Id<ScormAttemptTemplate>): Either<ScormAttemptTemplate, Throwable> {
        return try {
            // The return inside let leaves the function at once with Success. Only the null case
            // reaches the throw, whose NoSuchElementException the catch below turns into Failure.
            queries.getScormAttemptTemplate(scormAttemptTemplateId.raw)
                .executeAsOneOrNull()
                ?.let { return Success(value = it.mapToScormAttemptTemplate()) }
                ?: throw NoSuchElementException()
        } catch (error: Throwable) {
            Failure(error)
        }
    }

    override fun saveScormAttemptTemplate(scormAttemptTemplate: ScormAttemptTemplate): Either<Unit, Throwable> {
        return try {
            queries.insertScormAttemptTemplate(scormAttemptTemplate.mapToDbScormAttemptTemplate())
            Success(value = Unit)
        } catch (error: Throwable) {
            Failure(value = error)
        }
    }

    override fun deleteScormAttemptTemplate(scormAttemptTemplateId: Id<ScormAttemptTemplate>): Either<Unit, Throwable> {
        return try {
            // Deleting an id that has no row matches nothing and still returns Success.
            queries.deleteScormAttemptTemplate(scormAttemptTemplateId.raw)
            Success(value = Unit)
        } catch (error: Throwable) {
            Failure(value = error)
        }
    }
}
