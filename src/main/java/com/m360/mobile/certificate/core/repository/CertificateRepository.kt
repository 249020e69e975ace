/*
 * Access to certificates: the outline a path grants, the summaries of a user's certificates and
 * one certification by its uid. Each returns failures on the Throwable side.
 */
package com.m360.mobile.certificate.core.repository

import com.m360.mobile.certificate.core.model.CertificateOutline
import com.m360.mobile.certificate.core.model.Certification
import com.m360.mobile.certificate.core.model.CertificationSummary
import com.m360.mobile.util.Either
import kotlin.time.Duration

interface CertificateRepository {
    /**
     * The certificate a path grants on completion.
     */
    suspend fun getCertificateOutlineForPath(pathId: String, freshness: Duration): Either<CertificateOutline, Throwable>

    suspend fun getAllCertificationSummaries(userId: String): Either<List<CertificationSummary>, Throwable>

    /**
     * freshness limits how old a reused stored copy may be.
     */
    suspend fun getCertification(uid: Long, freshness: Duration): Either<Certification, Throwable>
}
