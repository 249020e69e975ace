package com.m360.android.core.user.core.interactor

import com.m360.android.core.role.core.entity.Role
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either

/**
 * Loads the members of a group or of a program session, by role.
 */
interface LoadMembersInteractor {

    suspend fun execute(id: String): Either<Map<Role, List<User>>, Throwable>
}
