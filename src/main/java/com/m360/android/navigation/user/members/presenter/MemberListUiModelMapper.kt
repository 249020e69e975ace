/*
 * Turns users grouped by role into the member list state. map picks Empty or Content. The first
 * mapUsers overload orders the roles and swaps each role for its display label. The second
 * overload sorts each group and builds one row model per user.
 */
package com.m360.android.navigation.user.members.presenter

import com.m360.android.core.role.core.entity.Role
import com.m360.android.core.role.ui.mapper.RoleUiModelMapper
import com.m360.android.navigation.user.members.model.MemberListUiModel
import com.m360.mobile.design.UserUiModel
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.util.ui.Strings
import javax.inject.Inject

internal class MemberListUiModelMapper @Inject constructor(
    private val roleUiModelMapper: RoleUiModelMapper,
    private val userImageFactory: UserImageFactory
) {

    fun map(users: Map<Role, List<User>>): MemberListUiModel {
        // Empty if the map is empty or every list is empty; otherwise roles with no users still
        // stay in as keys with empty lists.
        return if (users.values.any { it.isNotEmpty() }) {
            MemberListUiModel.Content(mapUsers(users), false)
        } else {
            MemberListUiModel.Empty
        }
    }

    private fun mapUsers(users: Map<Role, List<User>>): Map<String, List<UserUiModel>> {
        // Roles keep their natural order, and mapKeys keeps that order. If two roles map to the
        // same label, the later one replaces the earlier group.
        return users.toSortedMap()
            .mapKeys { roleUiModelMapper.getRoleString(it.key) }
            .mapValues { mapUsers(it.value) }
    }

    private fun mapUsers(users: List<User>): List<UserUiModel> {
        return users
            .sortedWith { u1, u2 -> compareUsers(u1, u2) }
            .map {
                UserUiModel(
                    id = it.id.raw,
                    name = it.name ?: "",
                    subtitle = if (it.isInvited) Strings.get("invited_user") else it.job,
                    portrait = userImageFactory.getPortrait(it.id),
                    avatarBannerLeft = null,
                    avatarBannerRight = null,
                )
            }
    }
}
