/*
 * Serves program sessions, summaries and user statuses by combining the API, the device store and
 * mappers. getProgram and canReplayModule build on getDetailedProgram, while summaries come from
 * the API only. Online statuses are mapped and put into the store's in-memory cache.
 * getOfflineProgramStatus reads that cache back for the same session and user.
 */
package com.m360.android.core.program.data

import com.m360.android.core.program.core.boundary.ProgramRepository
import com.m360.android.core.program.core.entity.Program
import com.m360.android.core.program.core.entity.SummarizedProgram
import com.m360.android.core.program.data.api.ProgramNetworkRepository
import com.m360.android.core.program.data.mapper.ProgramStatusMapper
import com.m360.android.core.program.data.mapper.SummarizedProgramMapper
import com.m360.android.core.program.data.realm.ProgramRealmRepository
import com.m360.android.core.utils.Freshness
import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.program.core.entity.ProgramStatus
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import com.m360.mobile.util.network.NetworkChecker
import kotlin.time.Duration

/**
 * Reads a session from the device when stored within the freshness asked, else from the API
 * (storing it); without network, or when the API fails, any stored copy is used.
 */
class ProgramRepositoryImpl(
    @Suppress("unused") private val accountRepository: AccountRepository,
    private val networkRepository: ProgramNetworkRepository,
    private val realmRepository: ProgramRealmRepository,
    private val programStatusMapper: ProgramStatusMapper,
    private val summarizedProgramMapper: SummarizedProgramMapper,
    private val networkChecker: NetworkChecker,
) : ProgramRepository {

    /**
     * Either.First is the success side. An API result is never returned directly: it is stored,
     * then read back from the store.
     */
    override suspend fun getDetailedProgram(programId: String, freshness: Duration): Either<Program, Throwable> {
        val cached = realmRepository.getProgram(programId, freshness)
        // Example: when there is no copy within the freshness and no network, the first read
        // failed, so the store is read again with no age limit and that result is returned as is.
        if (cached is Either.First || !networkChecker.isNetworkAvailable()) {
            return cached.takeIf { it is Either.First } ?: realmRepository.getProgram(programId, Duration.INFINITE)
        }
        // When the API fails, an older stored copy wins over the error. The API error is returned
        // only when no stored copy can be read.
        return when (val fresh = networkRepository.getProgram(programId)) {
            is Either.First -> {
                // Reading back sends the result through the same decoding and mapping as cached
                // copies, so a copy that cannot be decoded fails even though the fetch worked.
                realmRepository.storeProgram(fresh.value)
                realmRepository.getProgram(programId, Duration.INFINITE)
            }
            is Either.Second -> realmRepository.getProgram(programId, Duration.INFINITE)
                .takeIf { it is Either.First } ?: Failure(fresh.value)
        }
    }

    override suspend fun getProgram(programSessionId: String, freshness: Duration): Either<ProgramSession, Throwable> =
        getDetailedProgram(programSessionId, freshness).map { it.session }

    /**
     * One API call serves all ids. Each id gets its mapped widget, or a NoSuchElementException
     * failure when the answer lacks it. A failed call gives every id the same error.
     */
    override suspend fun getProgramsSummary(
        programIds: Set<String>,
        freshness: Freshness,
    ): Map<String, Either<SummarizedProgram, Throwable>> =
        when (val widgets = networkRepository.getProgramsWidget(programIds)) {
            is Either.First -> programIds.associateWith { id ->
                widgets.value[id]?.let { Success(summarizedProgramMapper.map(it)) }
                    ?: Failure(NoSuchElementException("No program session $id"))
            }
            is Either.Second -> programIds.associateWith { Failure(widgets.value) }
        }

    /**
     * The status is asked for the signed-in user; [userId] keys the copy kept for offline use.
     */
    override suspend fun getOnlineProgramStatus(programSessionId: String, userId: String): Either<ProgramStatus, Throwable> =
        networkRepository.getProgramStatus(programSessionId)
            .map { programStatusMapper.map(programSessionId, userId, it) }
            .onSuccess(realmRepository::storeStatus)

    /**
     * Never fails: when nothing is cached for this session and user, the result is a default at
     * module 0 with no attempts.
     */
    override suspend fun getOfflineProgramStatus(programSessionId: String, userId: String): Either<ProgramStatus, Throwable> =
        Success(
            realmRepository.getStatus(programSessionId, userId)
                ?: ProgramStatus(programId = programSessionId, userId = userId, currentModule = 0, onlineAttemptIds = emptyMap()),
        )

    /**
     * A module already reached (up to the current one) can be played again, as can every module of
     * a completed session.
     */
    override suspend fun canReplayModule(
        programSessionId: String,
        courseId: String,
        userId: String,
        status: ProgramStatus,
    ): Boolean {
        if (status.isCompleted) return true
        // Uses any stored copy, else the API. When the session cannot be loaded, no module can be
        // replayed.
        val modules = getProgram(programSessionId, Duration.INFINITE).firstOrNull?.modules ?: return false
        val index = modules.indexOfFirst { it.course == courseId }
        // indexOfFirst gives -1 for an unknown course, which falls outside the range. Example:
        // currentModule 2 allows indexes 0 to 2, so a course at index 3 is refused.
        return index in 0..status.currentModule
    }

    override fun getOfflineProgramsIdsWithNoUserOrFinished(): Set<String> =
        realmRepository.getOfflineProgramsIdsWithNoUserOrFinished()
}
