/*
 * Serves the path outline and the single certification through one shared routine, getData, that
 * chooses between the local store and the API. Summaries always come from the API and are stored
 * as they arrive.
 */
package com.m360.mobile.certificate.data

import com.m360.mobile.certificate.core.model.CertificateOutline
import com.m360.mobile.certificate.core.model.Certification
import com.m360.mobile.certificate.core.model.CertificationSummary
import com.m360.mobile.certificate.core.repository.CertificateRepository
import com.m360.mobile.certificate.data.api.CertificateApi
import com.m360.mobile.certificate.data.api.toModel
import com.m360.mobile.certificate.data.database.CertificateDao
import com.m360.mobile.util.Either
import com.m360.mobile.util.map
import com.m360.mobile.util.network.NetworkChecker
import kotlin.time.Duration

/**
 * A stored copy fresh enough wins; offline, any stored copy is used; else the API answer is stored
 * and returned, falling back on any stored copy when the API fails.
 */
internal class CachedCertificateRepository(
    private val api: CertificateApi,
    private val dao: CertificateDao,
    private val networkChecker: NetworkChecker,
) : CertificateRepository {

    /**
     * pathId keys both the stored outline that is read and the one that is written.
     */
    override suspend fun getCertificateOutlineForPath(
        pathId: String,
        freshness: Duration,
    ): Either<CertificateOutline, Throwable> = getData(
        fromDao = { dao.getCertificateOutline(pathId, it) },
        fromApi = { api.getCertificateOutline(pathId).map { outline -> outline.toModel() } },
        store = { dao.storeCertificateOutline(pathId, it) },
        freshness = freshness,
    )

    /**
     * There is no cache read here: a failed API call returns the failure as it is, and on success
     * each summary is stored one by one with the store results ignored.
     */
    override suspend fun getAllCertificationSummaries(userId: String): Either<List<CertificationSummary>, Throwable> =
        api.getAllCertificationSummaries(userId)
            .map { summaries -> summaries.map { it.toModel() } }
            .also { result -> result.firstOrNull?.forEach { dao.storeCertificationSummary(it) } }

    override suspend fun getCertification(uid: Long, freshness: Duration): Either<Certification, Throwable> = getData(
        fromDao = { dao.getCertification(uid, it) },
        fromApi = { api.getCertification(uid).map { certification -> certification.toModel() } },
        store = { dao.storeCertification(it) },
        freshness = freshness,
    )

    /**
     * fromDao receives the allowed age, so the same lambda serves both the freshness-limited read
     * and the fallback read that accepts any age.
     */
    private suspend fun <T> getData(
        fromDao: suspend (Duration) -> Either<T, Throwable>,
        fromApi: suspend () -> Either<T, Throwable>,
        store: suspend (T) -> Either<Unit, Throwable>,
        freshness: Duration,
    ): Either<T, Throwable> {
        // Offline, Duration.INFINITE lets any stored copy through, while online only a copy
        // younger than freshness passes. For example, with one hour of freshness and a copy two
        // hours old, an online call misses the store and reaches the API, while an offline call
        // returns the stored copy.
        val cached = fromDao(if (networkChecker.isNetworkAvailable()) freshness else Duration.INFINITE)
        if (cached is Either.First) return cached
        return when (val fresh = fromApi()) {
            is Either.First -> {
                // The store result is ignored, so a failed write still returns the fresh value.
                store(fresh.value)
                fresh
            }
            is Either.Second -> fromDao(Duration.INFINITE).takeIf { it is Either.First } ?: fresh
        }
    }
}
