/*
 * Turns a member role into its section title by choosing a string resource and reading it through
 * the resources repository.
 */
package com.m360.android.core.role.ui.mapper

import com.m360.android.R
import com.m360.android.core.resources.data.ResourcesRepository
import com.m360.android.core.role.core.entity.Role
import javax.inject.Inject

/**
 * The section title of the members having a role.
 */
class RoleUiModelMapper @Inject constructor(
    private val resourcesRepository: ResourcesRepository,
) {

    /**
     * The when is used as an expression over the enum, so it must cover every Role; a new role
     * will not compile until it gets a title here.
     */
    fun getRoleString(role: Role): String = resourcesRepository.getString(
        when (role) {
            Role.ADMIN -> R.string.role_admins
            Role.COACH -> R.string.role_coaches
            Role.AUTHOR -> R.string.role_authors
            Role.LEARNER -> R.string.role_learners
        }
    )
}
