/*
 * Fetches a SCORM attempt from the network, turns it into a template and saves it locally,
 * reporting the outcome as a Boolean. Both methods block the calling thread with runBlocking.
 */
package com.m360.android.offline.download.downloaders

import com.m360.android.scorm.core.exception.GetScormAttemptException
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.scorm.core.boundary.ScormAttemptTemplateRepository
import com.m360.mobile.scorm.core.entity.ScormAttemptTemplate
import com.m360.mobile.scorm.data.NetworkScormAttemptRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.getOrNull
import com.m360.mobile.util.toId

import kotlinx.coroutines.runBlocking

internal class ScormAttemptTemplateDownloader(
    private val networkRepository: NetworkScormAttemptRepository,
    private val scormAttemptTemplateRepository: ScormAttemptTemplateRepository,
) {
    /**
     * Returns false when the network call returns an error, when mapping yields no template, or
     * when GetScormAttemptException is thrown; it returns true only after the save call returns.
     */
    fun saveScormAttemptTemplate(scormId: Id<Media>): Boolean = runBlocking {
        try {
            val attempt = networkRepository.getScormAttempt(null, scormId.raw)
            val mapped: Either<ScormAttemptTemplate?, Throwable> = when (attempt) {
                is Either.First -> Either.first(attempt.value.mapToScormAttemptTemplate())
                is Either.Second -> Either.second(attempt.value)
            }
            val attemptTemplate = mapped.getOrNull()
            // A null here means no template was produced, whatever the cause, and nothing is
            // saved.
            if (attemptTemplate == null) {
                false
            } else {
                scormAttemptTemplateRepository.saveScormAttemptTemplate(attemptTemplate)
                true
            }
        } catch (e: GetScormAttemptException) {
            // Only this exception type becomes false; any other exception propagates out of
            // runBlocking to the caller.
            false
        }
    }

    @Throws(InterruptedException::class)
    fun deleteScormAttemptTemplate(scormId: Id<Media>): Boolean = runBlocking {
        // The raw id is turned back into an id for the repository; the method reports true
        // whenever the delete call returns without throwing.
        scormAttemptTemplateRepository.deleteScormAttemptTemplate(scormId.raw.toId())
        true
    }
}
