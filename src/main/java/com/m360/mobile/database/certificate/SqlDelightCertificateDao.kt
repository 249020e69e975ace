/*
 * Caches three kinds of certificate data in a SqlDelight database: outlines keyed by path id, and
 * summaries and full certifications keyed by uid. Each read runs on the IO dispatcher, loads a
 * single row and discards it when its syncedAt is not fresh enough for the requested Duration. It
 * then maps the row to its domain model. Each store maps a model into its Db row and inserts it.
 * Every error, including a missing or stale row, comes back as a Failure instead of being thrown,
 * and timestamps are kept as millisecond Longs and rebuilt into Timestamp on read.
 */
package com.m360.mobile.database.certificate

import com.m360.mobile.certificate.core.model.CertificateOutline
import com.m360.mobile.certificate.core.model.Certification
import com.m360.mobile.certificate.core.model.CertificationSummary
import com.m360.mobile.certificate.data.database.CertificateDao
import com.m360.mobile.database.M360Database
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.coroutines.Dispatchers
import com.m360.mobile.util.extensions.isFreshEnough
import com.m360.mobile.util.toId
import kotlinx.coroutines.withContext
import kotlin.time.Duration

/**
 * The only state is the three generated query objects, and each method switches to Dispatchers.IO
 * itself, so callers need no dispatcher of their own.
 */
class SqlDelightCertificateDao(database: M360Database) : CertificateDao {
    private val outlineQueries = database.certificateOutlineQueries
    private val certificationSummaryQueries = database.certificationSummaryQueries
    private val certificationDetailedQueries = database.certificationQueries

    override suspend fun getCertificateOutline(pathId: String, freshness: Duration): Either<CertificateOutline, Throwable> =
        withContext(Dispatchers.IO) {
            try {
                // executeAsOne throws when the query yields no row or more than one. A stale row
                // becomes null, and the explicit NoSuchElementException routes it into the same
                // catch, so missing and stale both end as Failure.
                val entity = outlineQueries.get(pathId).executeAsOne().takeIf { it.syncedAt.isFreshEnough(freshness) }
                Success(entity?.toModel() ?: throw NoSuchElementException())
            } catch (throwable: Throwable) {
                Failure(throwable)
            }
        }

    override suspend fun storeCertificateOutline(
        pathId: String,
        certificateOutline: CertificateOutline
    ): Either<Unit, Throwable> = withContext(Dispatchers.IO) {
        try {
            // syncedAt is copied from the model rather than set to the current time, so the
            // freshness check on read measures when the data was synced, not when it was cached.
            val entity = DbCertificateOutline(
                pathId = pathId,
                id = certificateOutline.id.raw,
                name = certificateOutline.name,
                description = certificateOutline.description,
                image = certificateOutline.image,
                syncedAt = certificateOutline.syncedAt.milliseconds
            )
            outlineQueries.insert(entity)
            Success(Unit)
        } catch (throwable: Throwable) {
            Failure(throwable)
        }
    }

    override suspend fun getCertificationSummary(uid: Long, freshness: Duration): Either<CertificationSummary, Throwable> = withContext(Dispatchers.IO) {
        try {
            // Same missing-or-stale handling as the outline read. A malformed id that breaks
            // creationDate inside toModel is also caught here and returned as Failure.
            val entity = certificationSummaryQueries.get(uid).executeAsOne().takeIf { it.syncedAt.isFreshEnough(freshness) }
            Success(entity?.toModel() ?: throw NoSuchElementException())
        } catch (throwable: Throwable) {
            Failure(throwable)
        }
    }

    override suspend fun storeCertificationSummary(certificationSummary: CertificationSummary): Either<Unit, Throwable> = withContext(Dispatchers.IO) {
        try {
            // deliveryDate is always written as a non-null value, yet the read side still copes
            // with a null column by falling back to the id's creation date.
            val entity = DbCertificationSummary(
                id = certificationSummary.id.raw,
                name = certificationSummary.name,
                description = certificationSummary.description,
                uid = certificationSummary.uid,
                downloadUrl = certificationSummary.downloadUrl,
                syncedAt = certificationSummary.syncedAt.milliseconds,
                deliveryDate = certificationSummary.deliveryDate.milliseconds
            )

            certificationSummaryQueries.insert(entity)

            Success(Unit)
        } catch (throwable: Throwable) {
            Failure(throwable)
        }
    }

    override suspend fun getCertification(uid: Long, freshness: Duration): Either<Certification, Throwable> = withContext(Dispatchers.IO) {
        try {
            // Same pattern as the other reads; a stale or absent row yields
            // Failure(NoSuchElementException).
            val entity = certificationDetailedQueries.get(uid).executeAsOne().takeIf { it.syncedAt.isFreshEnough(freshness) }
            Success(entity?.toModel() ?: throw NoSuchElementException())
        } catch (throwable: Throwable) {
            Failure(throwable)
        }
    }

    override suspend fun storeCertification(certification: Certification): Either<Unit, Throwable> =
        withContext(Dispatchers.IO) {
            try {
                // expiryDate and validity stay null when absent. validity is widened to Long for
                // the column and narrowed back with toInt on read.
                val entity = DbCertification(
                    id = certification.id.raw,
                    certificateName = certification.certificateName,
                    certificateDescription = certification.certificateDescription,
                    recipientName = certification.recipientName,
                    trainingName = certification.trainingName,
                    uid = certification.uid,
                    downloadUrl = certification.downloadUrl,
                    syncedAt = certification.syncedAt.milliseconds,
                    image = certification.image,
                    certificationAuthority = certification.certificationAuthority,
                    deliveryDate = certification.deliveryDate.milliseconds,
                    expiryDate = certification.expiryDate?.milliseconds,
                    companyId = certification.companyId.raw,
                    validity = certification.validity?.toLong()
                )

                certificationDetailedQueries.insert(entity)
                Success(Unit)
            } catch (throwable: Throwable) {
                Failure(throwable)
            }
        }
}

private fun DbCertificateOutline.toModel() = CertificateOutline(
    id = id.toId(),
    name = name,
    description = description,
    image = image,
    syncedAt = Timestamp(syncedAt)
)

/**
 * When deliveryDate is null, the date comes from the first 8 hex characters of id. For example, an
 * id starting "5f000000" gives 0x5f000000 = 1593835520 seconds, times 1000 = 1593835520000 ms. An
 * id shorter than 8 characters or with non-hex digits there throws.
 */
private fun DbCertificationSummary.toModel() = CertificationSummary(
    id = id.toId(),
    name = name,
    description = description,
    uid = uid,
    downloadUrl = downloadUrl,
    syncedAt = Timestamp(syncedAt),
    deliveryDate = deliveryDate?.let(::Timestamp) ?: creationDate
)

/**
 * id is rebuilt with toId while companyId uses the Id constructor directly; nullable fields map
 * through let so null stays null.
 */
private fun DbCertification.toModel(): Certification {
    return Certification(
        id = id.toId(),
        uid = uid,
        certificateName = certificateName,
        certificateDescription = certificateDescription,
        recipientName = recipientName,
        trainingName = trainingName,
        image = image,
        certificationAuthority = certificationAuthority,
        downloadUrl = downloadUrl,
        deliveryDate = Timestamp(deliveryDate),
        expiryDate = expiryDate?.let(::Timestamp),
        companyId = Id(companyId),
        validity = validity?.toInt(),
        syncedAt = Timestamp(syncedAt)
    )
}

// The first 8 hex digits of the id hold its creation time in seconds.
private val DbCertificationSummary.creationDate
    get() = id.substring(startIndex = 0, endIndex = 8)
        .toLong(radix = 16)
        .times(1000L)
        .let(::Timestamp)
