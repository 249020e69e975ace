/*
 * Reads the detailed program (allowed to be up to a day old) and the session's user ids together,
 * then gives each id a single role. All those users are then fetched in one call. The role map is
 * built inside combine from both results. Users are fetched in the following map step, so that
 * lookup runs only after that step has produced a role map.
 */
package com.m360.android.core.program.core.interactor

import com.m360.android.core.program.core.boundary.ProgramRepository
import com.m360.android.core.programusers.core.boundary.ProgramUserRepository
import com.m360.android.core.role.core.entity.Role
import com.m360.android.core.user.core.interactor.LoadMembersInteractor
import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.combine
import com.m360.mobile.util.toId
import javax.inject.Inject
import kotlin.time.Duration.Companion.days

/**
 * Loads the members of a program session by role: its author, the coaches of its group library,
 * then its learners; a member appears once, under the first of its roles.
 */
class LoadProgramMembersInteractor @Inject constructor(
    private val programRepository: ProgramRepository,
    private val programUserRepository: ProgramUserRepository,
    private val userRepository: UserRepository,
) : LoadMembersInteractor {

    override suspend fun execute(id: String): Either<Map<Role, List<User>>, Throwable> =
        combine(
            programRepository.getDetailedProgram(id, 1.days),
            programUserRepository.getUserIds(id),
        ) { program, userIds ->
            val seen = mutableSetOf<Id<User>>()
            // linkedMapOf keeps insertion order, so the result lists AUTHOR, COACH, then LEARNER.
            val idsByRole = linkedMapOf<Role, List<Id<User>>>()
            listOf(
                Role.AUTHOR to listOfNotNull(program.session.authorId),
                Role.COACH to program.coachIds,
                Role.LEARNER to userIds,
            ).forEach { (role, ids) -> idsByRole[role] = ids.map { it.toId<User>() }.filter { seen.add(it) } }
            idsByRole
        }.map { idsByRole ->
            val users = userRepository.getUsers(idsByRole.values.flatten())
            idsByRole.mapValues { (_, ids) -> ids.mapNotNull { users[it]?.firstOrNull } }
        }
}
