/*
 * Declares the local store for certificate outlines, certification summaries and full
 * certifications. Each read takes a freshness Duration, and each call returns an Either whose
 * second side carries the error instead of throwing. Only the outline store takes a separate key,
 * pathId. The summary and certification stores receive just the object to keep.
 */
package com.m360.mobile.certificate.data.database

import com.m360.mobile.certificate.core.model.CertificateOutline
import com.m360.mobile.certificate.core.model.Certification
import com.m360.mobile.certificate.core.model.CertificationSummary
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import kotlin.time.Duration

/**
 * Local storage of certificate outlines (per path) and of delivered certifications (per uid). A
 * missing or stale entry is a [Failure].
 */
interface CertificateDao {
    suspend fun getCertificateOutline(pathId: String, freshness: Duration): Either<CertificateOutline, Throwable>

    suspend fun storeCertificateOutline(pathId: String, certificateOutline: CertificateOutline): Either<Unit, Throwable>

    suspend fun getCertificationSummary(uid: Long, freshness: Duration): Either<CertificationSummary, Throwable>

    suspend fun storeCertificationSummary(certificationSummary: CertificationSummary): Either<Unit, Throwable>

    suspend fun getCertification(uid: Long, freshness: Duration): Either<Certification, Throwable>

    suspend fun storeCertification(certification: Certification): Either<Unit, Throwable>
}
