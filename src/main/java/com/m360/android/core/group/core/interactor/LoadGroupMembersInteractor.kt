/*
 * Reads one group, spreads its member ids over four roles in a fixed order, then fetches all the
 * kept users in one call. Each role maps to the users that were found. An error from getGroup is
 * returned unchanged.
 */
package com.m360.android.core.group.core.interactor

import com.m360.android.core.role.core.entity.Role
import com.m360.android.core.user.core.interactor.LoadMembersInteractor
import com.m360.mobile.group.core.boundary.GroupRepository
import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId
import javax.inject.Inject

/**
 * Loads the members of a group by role; a member appears once, under the highest of its roles.
 */
class LoadGroupMembersInteractor @Inject constructor(
    private val groupRepository: GroupRepository,
    private val userRepository: UserRepository,
) : LoadMembersInteractor {

    override suspend fun execute(id: String): Either<Map<Role, List<User>>, Throwable> =
        groupRepository.getGroup(id.toId()).map { group ->
            val idsByRole = linkedMapOf<Role, List<Id<User>>>()
            // seen.add returns false for an id already placed. So an id listed as both admin and
            // learner stays under ADMIN only, and the order of the list below sets the priority.
            val seen = mutableSetOf<Id<User>>()
            listOf(
                Role.ADMIN to group.allAdminIds,
                Role.COACH to group.coachIds,
                Role.AUTHOR to group.authorIds,
                Role.LEARNER to group.learnerIds,
            ).forEach { (role, ids) -> idsByRole[role] = ids.filter { seen.add(it) } }
            // seen now holds every kept id, so one lookup covers all roles. A user missing from
            // the result or whose lookup failed is dropped by mapNotNull. A role with no found
            // users maps to an empty list.
            val users = userRepository.getUsers(seen)
            idsByRole.mapValues { (_, ids) -> ids.mapNotNull { users[it]?.firstOrNull } }
        }
}
