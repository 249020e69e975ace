/*
 * Turns loaded users into the list's Content state. Each user becomes one row with its raw id, its
 * job as the subtitle, and a portrait built from its id.
 */
package com.m360.android.navigation.user.list.presenter

import com.m360.android.navigation.user.list.model.UserListUiModel
import com.m360.mobile.design.UserUiModel
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.user.ui.image.UserImageFactory
import javax.inject.Inject

class UserListUiModelMapper @Inject constructor(
    private val userImageFactory: UserImageFactory,
) {

    /** Users keep the order of the list; a missing name shows empty. */
    fun map(users: List<User>): UserListUiModel = UserListUiModel.Content(
        users.map {
            // An empty input gives Content with no rows, not Error.
            UserUiModel(
                id = it.id.raw,
                name = it.name.orEmpty(),
                subtitle = it.job,
                portrait = userImageFactory.getPortrait(it.id),
            )
        },
    )
}
