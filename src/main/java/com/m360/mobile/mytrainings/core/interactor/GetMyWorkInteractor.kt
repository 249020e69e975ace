/*
 * Builds the user's training lists by loading the account first, then fetching the session
 * workspace, path workspace, shared-mode content and catalog discover data concurrently, and
 * merging them into a MyWork. Each source returns an Either, and RefreshMode decides whether each
 * one is read locally or fetched within a maximum age. Any failure, including one loading the
 * account, is converted to an M360Error, reported, and returned as Response.Failure instead of a
 * partial result.
 */
package com.m360.mobile.mytrainings.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.account.core.entity.AccountUser
import com.m360.mobile.catalog.core.boundary.CatalogRepository
import com.m360.mobile.catalog.core.entity.CatalogDiscover
import com.m360.mobile.catalog.core.entity.CatalogTraining
import com.m360.mobile.company.core.boundary.CompanyRepository
import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.mytrainings.core.entity.MyWork
import com.m360.mobile.mytrainings.core.interactor.helper.RefreshMode
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.sharedmode.core.boundary.SharedModeRepository
import com.m360.mobile.sharedmode.core.entity.SharedModeContent
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.getOrDefault
import com.m360.mobile.util.toId
import com.m360.mobile.workspace.core.boundary.PathWorkspaceRepository
import com.m360.mobile.workspace.core.boundary.SessionWorkspaceRepository
import com.m360.mobile.workspace.core.entity.PathWorkspace
import com.m360.mobile.workspace.core.entity.SessionWorkspace
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Wraps each raw string id as a typed id; the list follows the set's iteration order.
 */
private fun Set<String>.toPathIds() = this.map {
    MyWork.TrainingId(it.toId<Path>(), MyWork.TrainingId.Type.Path)
}

private fun Set<String>.toProgramIds() = this.map {
    MyWork.TrainingId(it.toId<ProgramSession>(), MyWork.TrainingId.Type.Program)
}

/**
 * Keeps the catalog id and maps the three catalog types one to one.
 */
private fun CatalogTraining.toMyWork() = MyWork.TrainingId(id, type.toMyWork())

private fun CatalogTraining.Type.toMyWork() = when (this) {
    CatalogTraining.Type.COURSE -> MyWork.TrainingId.Type.Course
    CatalogTraining.Type.PROGRAM -> MyWork.TrainingId.Type.Program
    CatalogTraining.Type.PATH -> MyWork.TrainingId.Type.Path
}

public class GetMyWorkInteractor(
    private val accountRepository: AccountRepository,
    private val sessionWorkspaceRepository: SessionWorkspaceRepository,
    private val pathWorkspaceRepository: PathWorkspaceRepository,
    private val sharedModeRepository: SharedModeRepository,
    private val catalogRepository: CatalogRepository,
    private val companyRepository: CompanyRepository,
) {
    /**
     * The account must load first because every later source is keyed on its user or company id;
     * if the account fails, none of the other calls start.
     */
    public suspend fun execute(refreshMode: RefreshMode): Response {
        val myWork: Either<MyWork, Throwable> = when (
            val account = accountRepository.getAccountUser(refreshMode.freshness)
        ) {
            is Either.First -> coroutineScope {
                val accountUser = account.value
                val sessionWorkspaceDeferred =
                    async { getSessionWorkspace(refreshMode, accountUser) }
                val pathWorkspaceDeferred =
                    async { getPathWorkspace(refreshMode, accountUser) }
                val sharedModeContentDeferred =
                    async { getSharedModeContent(refreshMode, accountUser) }
                // checkHasCatalog runs inside this async block, so its account and company lookups
                // run alongside the other fetches.
                val catalogDiscoverDeferred =
                    async { getCatalogDiscover(refreshMode, checkHasCatalog()) }

                // All four results are awaited before any is inspected, so a failed result does
                // not stop the others from completing.
                val sessionWorkspace = sessionWorkspaceDeferred.await()
                val pathWorkspace = pathWorkspaceDeferred.await()
                val sharedModeContent = sharedModeContentDeferred.await()
                val catalogDiscover = catalogDiscoverDeferred.await()

                // The first failure, in the order above, wins
                when (sessionWorkspace) {
                    is Either.Second -> Either.second(sessionWorkspace.value)
                    is Either.First -> when (pathWorkspace) {
                        is Either.Second -> Either.second(pathWorkspace.value)
                        is Either.First -> when (sharedModeContent) {
                            is Either.Second -> Either.second(sharedModeContent.value)
                            is Either.First -> when (catalogDiscover) {
                                is Either.Second -> Either.second(catalogDiscover.value)
                                is Either.First -> Either.first(
                                    buildMyWork(
                                        accountUser = accountUser,
                                        sessionWorkspace = sessionWorkspace.value,
                                        pathWorkspace = pathWorkspace.value,
                                        sharedModeContent = sharedModeContent.value,
                                        catalogDiscover = catalogDiscover.value,
                                    ),
                                )
                            }
                        }
                    }
                }
            }
            is Either.Second -> Either.second(account.value)
        }

        return when (myWork) {
            is Either.First -> Response.Success(myWork.value)
            is Either.Second -> {
                // Converts any Throwable to an M360Error and reports it once per failed call.
                val error = myWork.value.toM360Error()
                report(error)
                Response.Failure(error)
            }
        }
    }

    /**
     * Offline mode calls getOrCreate, which takes no freshness, instead of the age-bounded get;
     * the path workspace follows the same rule.
     */
    private suspend fun getSessionWorkspace(
        refreshMode: RefreshMode,
        accountUser: AccountUser,
    ) = if (refreshMode.isOffline) {
        sessionWorkspaceRepository.getOrCreate(accountUser.id.raw)
    } else {
        sessionWorkspaceRepository.get(accountUser.id.raw, refreshMode.freshness)
    }

    private suspend fun getPathWorkspace(
        refreshMode: RefreshMode,
        accountUser: AccountUser,
    ) = if (refreshMode.isOffline) {
        pathWorkspaceRepository.getOrCreate(accountUser.id.raw)
    } else {
        pathWorkspaceRepository.get(accountUser.id.raw, refreshMode.freshness)
    }

    /**
     * Cached content is read only when offline and shared mode is activated; otherwise empty
     * content is returned, so online loads add no shared-mode programs.
     */
    private fun getSharedModeContent(
        refreshMode: RefreshMode,
        accountUser: AccountUser,
    ) = when (refreshMode.isOffline && sharedModeRepository.isSharedModeActivated()) {
        true -> sharedModeRepository.getCachedContent(accountUser.companyId.raw)
        false -> Success(SharedModeContent.Empty)
    }

    /**
     * The catalog is fetched only when online and the company has a catalog; otherwise the empty
     * discover result adds nothing to MyWork.
     */
    private suspend fun getCatalogDiscover(refreshMode: RefreshMode, hasCatalog: Boolean) = when {
        refreshMode.isOffline || hasCatalog.not() -> Success(CatalogDiscover.empty)
        else -> catalogRepository.getCatalogDiscover(refreshMode.freshness)
    }

    /**
     * Workspace and shared-mode assignments fill assignedTrainingIds, catalog resume entries fill
     * ongoingTrainingIds and catalog completed entries fill completedTrainingIds.
     */
    private fun buildMyWork(
        accountUser: AccountUser,
        sessionWorkspace: SessionWorkspace,
        pathWorkspace: PathWorkspace,
        sharedModeContent: SharedModeContent,
        catalogDiscover: CatalogDiscover,
    ): MyWork {
        val ongoingSharedModePrograms = sharedModeContent.visibleProgramSessions.filter {
            accountUser.id.raw in it.assignedUsers
        }.map { it.id }.toSet()
        // Drops programs the session workspace already lists. Example: shared {s1, s2}, workspace
        // assigned {s1}, completed {s2} leaves an empty set.
        val ongoingSharedModeProgramsNotInWorkspace =
            ongoingSharedModePrograms - sessionWorkspace.assigned - sessionWorkspace.completed

        // The order is paths, then workspace programs, then shared-mode programs; distinct keeps
        // the first occurrence.
        val ongoing = (
            pathWorkspace.assigned.toPathIds() +
                sessionWorkspace.assigned.toProgramIds() +
                ongoingSharedModeProgramsNotInWorkspace.toProgramIds()
            )
            .distinct()
        // Resume entries equal to one in the first list are removed: first list [Program s1] and
        // resume [Program s1, Course c1] give [Course c1].
        val resume = (
            catalogDiscover.toResumeTrainings
                .map(CatalogTraining::toMyWork) - ongoing.toSet()
            )
            .distinct()
        // Completed entries are only de-duplicated among themselves and are not checked against
        // the other lists.
        val completed = (
            catalogDiscover.completedTrainings
                .map(CatalogTraining::toMyWork)
            )
            .distinct()
        return MyWork(ongoing, resume, completed)
    }

    /**
     * Uses the default account freshness and a one-day company freshness, whatever the refresh
     * mode. Any failure yields false, which hides the catalog lists instead of failing the load.
     */
    private suspend fun checkHasCatalog(): Boolean {
        val company: Either<Company, Throwable> = when (val user = accountRepository.getAccountUser()) {
            is Either.First -> companyRepository.getCompany(user.value.companyId, 1.toDuration(DurationUnit.DAYS))
            is Either.Second -> Either.second(user.value)
        }
        val hasCatalog: Either<Boolean, Throwable> = when (company) {
            is Either.First -> Either.first(company.value.hasCatalog)
            is Either.Second -> Either.second(company.value)
        }

        return hasCatalog.getOrDefault(false)
    }

    public sealed class Response {
        public data class Success(val myWork: MyWork) : Response()
        public data class Failure(val error: M360Error) : Response()
    }
}
