/*
 * Builds an assessor's validations list. Corrections, archived corrections, pending assessments
 * and archived assessments load in parallel, then their authors and correctors are looked up in
 * one batch. toResponse then filters the four lists by the request, using the member ids of the
 * account user's groups from getMyGroups for the group filter. Inside the loaders, failures travel
 * as thrown Throwables through getOrThrow and are caught into the Either's error side. execute
 * converts that error into an M360Error. getAssessments runs fetchProgramAssessments and
 * fetchPathAssessments side by side, and the two top-level functions at the end call those fetches
 * directly.
 */
package com.m360.mobile.validations.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.group.core.boundary.GroupRepository
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.getOrThrow
import com.m360.mobile.validations.core.boundary.ValidationsRepository
import com.m360.mobile.validations.core.entity.Assessment
import com.m360.mobile.validations.core.entity.Correction
import com.m360.mobile.validations.core.entity.MultipleSelectionFilter
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Everything the validations list needs before filtering: pending and archived corrections and
 * assessments, and their authors by id.
 */
internal data class ValidationsCorrectionsAndUsers(
    val corrections: List<Correction>,
    val archivedCorrections: List<Correction>,
    val assessments: List<Assessment>,
    val archivedAssessments: List<Assessment>,
    val users: Map<String, User>,
)

/**
 * Loads the corrections and assessments of the user as assessor, with their authors, and applies
 * the user's filters ("only mine", groups, programs).
 */
class GetValidationsInteractor(
    internal val validationsRepository: ValidationsRepository,
    private val accountRepository: AccountRepository,
    private val userRepository: UserRepository,
    private val groupRepository: GroupRepository,
) {

    /**
     * showOnlyMine keeps only the items whose isAssessor is true. appliedFilters may mix group and
     * program filters, and toResponse reads the two kinds separately.
     */
    data class Request(
        val showOnlyMine: Boolean,
        val appliedFilters: List<MultipleSelectionFilter>,
    )

    /**
     * Success carries the filtered lists together with the users map, which toResponse passes on
     * unfiltered.
     */
    sealed class Response {
        data class Success(
            val corrections: List<Correction>,
            val archivedCorrections: List<Correction>,
            val assessments: List<Assessment>,
            val archivedAssessments: List<Assessment>,
            val users: Map<String, User>,
        ) : Response()

        data class Failure(val error: M360Error) : Response()
    }

    /**
     * executeCombined gives an Either; only its error side is converted here, to M360Error.
     */
    suspend fun execute(request: Request): Response =
        when (val result = executeCombined(request)) {
            is Either.First -> result.value
            is Either.Second -> Response.Failure(result.value.toM360Error())
        }

    /**
     * The groups of the account user; the groups filter keeps the answers of their members.
     */
    internal suspend fun getMyGroups(): Either<Collection<Group>, Throwable> = try {
        // getOrThrow makes a failed account lookup jump to the catch, so the group lookup is
        // skipped.
        val accountUser = accountRepository.getAccountUser().getOrThrow()
        // Member and administered groups are requested together. The result is a map keyed by
        // group id, so a group in both lists appears once.
        Success(groupRepository.getGroups(accountUser.groupIds + accountUser.administratedGroupIds).getOrThrow().values)
    } catch (e: Throwable) {
        // A failure in either lookup comes back as the Failure side instead of being thrown.
        Failure(e)
    }

    /** Pending assessments of programs then of paths. */
    internal suspend fun getAssessments(): Either<List<Assessment>, Throwable> = coroutineScope {
        // Both fetches start at once, and the result keeps program assessments before path
        // assessments; for example, [p1, p2] and [q1] give [p1, p2, q1].
        val program = async { fetchProgramAssessments() }
        val path = async { fetchPathAssessments() }
        // A program failure is returned without reading the path result. The path job is still a
        // child of coroutineScope, so the scope does not return until that job ends.
        when (val programAssessments = program.await()) {
            is Either.Second -> programAssessments
            is Either.First -> when (val pathAssessments = path.await()) {
                is Either.Second -> pathAssessments
                is Either.First -> Either.first(programAssessments.value + pathAssessments.value)
            }
        }
    }

    internal suspend fun getArchivedAssessments(): Either<List<Assessment>, Throwable> = archivedAssessmentsCombined()

    internal suspend fun getValidationsCorrectionsAndUsers(): Either<ValidationsCorrectionsAndUsers, Throwable> =
        try {
            // The four loads run side by side. A getOrThrow on a failed load throws out of the
            // scope, which cancels the loads still running and reaches the catch below.
            coroutineScope {
                val corrections = async { validationsRepository.getCorrections() }
                val archivedCorrections = async { validationsRepository.getArchivedCorrections() }
                val assessments = async { getAssessments() }
                val archivedAssessments = async { getArchivedAssessments() }
                // users starts empty and is filled once the authors and correctors are known.
                val content = ValidationsCorrectionsAndUsers(
                    corrections = corrections.await().getOrThrow(),
                    archivedCorrections = archivedCorrections.await().getOrThrow(),
                    assessments = assessments.await().getOrThrow(),
                    archivedAssessments = archivedAssessments.await().getOrThrow(),
                    users = emptyMap(),
                )
                // Every author (and corrector) shown in the list must be in the map.
                val userIds = (content.corrections + content.archivedCorrections)
                    .flatMap { listOfNotNull(it.authorId, it.correctorId?.raw) } +
                    (content.assessments + content.archivedAssessments).map { it.authorId }
                // Users that fail to load are dropped instead of failing the list, so the map may
                // lack an id. For example, ids [a, b, a] are fetched as [a, b], and if b fails the
                // map holds only a.
                val users = userRepository.getUsers(userIds.distinct().map { Id<User>(it) })
                    .mapNotNull { (id, user) -> (user as? Either.First)?.let { id.raw to it.value } }
                    .toMap()
                Success(content.copy(users = users))
            }
        } catch (e: Throwable) {
            Failure(e)
        }

    /**
     * An item stays only if it passes all three tests: only-mine, group and program. An empty set
     * of group ids or of program names means no filtering on that point.
     */
    internal fun toResponse(
        validations: ValidationsCorrectionsAndUsers,
        request: Request,
        myGroups: Collection<Group>,
    ): Response.Success {
        // Groups are matched by id and programs by name, since a program filter's id and name are
        // both the program or path name.
        val groupIds = request.appliedFilters.filter { it.type == MultipleSelectionFilter.Type.Group }.map { it.id }.toSet()
        val programNames = request.appliedFilters.filter { it.type == MultipleSelectionFilter.Type.Program }.map { it.name }.toSet()
        // Only the user's own groups that are also picked count. For example, picking g1 with
        // members a and b keeps only items by a or b; a picked group the user is not in adds no
        // members.
        val groupMemberIds = myGroups.filter { it.id.raw in groupIds }.flatMap { it.allUserIds }.map { it.raw }.toSet()

        fun keepAuthor(authorId: String) = groupIds.isEmpty() || authorId in groupMemberIds
        // Corrections are kept only while programNames is empty, so applying any program filter
        // removes every correction.
        fun keep(correction: Correction) =
            (!request.showOnlyMine || correction.isAssessor) && keepAuthor(correction.authorId) && programNames.isEmpty()
        // For example, with showOnlyMine false, group g1 (members a and b) and program "Sales", an
        // assessment by a in "Sales" stays, while one by c, or one in another program, is removed.
        fun keep(assessment: Assessment) =
            (!request.showOnlyMine || assessment.isAssessor) && keepAuthor(assessment.authorId) &&
                (programNames.isEmpty() || assessment.programOrPathName in programNames)

        // The users map is passed on whole, including the authors of items that were filtered out.
        return Response.Success(
            corrections = validations.corrections.filter(::keep),
            archivedCorrections = validations.archivedCorrections.filter(::keep),
            assessments = validations.assessments.filter(::keep),
            archivedAssessments = validations.archivedAssessments.filter(::keep),
            users = validations.users,
        )
    }
}

/**
 * Calls fetchProgramAssessments directly, the same fetch that getAssessments starts as its first
 * async.
 */
internal suspend fun getAssessmentsAsyncFirst(interactor: GetValidationsInteractor): Either<List<Assessment>, Throwable> =
    interactor.fetchProgramAssessments()

/**
 * Calls fetchPathAssessments directly, the same fetch that getAssessments starts as its second
 * async.
 */
internal suspend fun getAssessmentsAsyncSecond(interactor: GetValidationsInteractor): Either<List<Assessment>, Throwable> =
    interactor.fetchPathAssessments()
