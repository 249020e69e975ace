/*
 * Turns the groups loaded for the user into the groups screen's ui model. An empty list becomes
 * Empty; otherwise each group becomes a GroupUiModel with its raw id, its name and an image built
 * from its id and company id.
 */
package com.m360.android.navigation.groups.mygroups.presenter

import com.m360.android.core.resources.data.ResourcesRepository
import com.m360.android.navigation.groups.mygroups.model.MyGroupsUiModel
import com.m360.mobile.design.GroupUiModel
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.group.ui.image.GroupImageFactory
import com.m360.mobile.user.ui.image.UserImageFactory
import javax.inject.Inject

class MyGroupsUiModelMapper @Inject constructor(
    private val groupImageFactory: GroupImageFactory,
    private val userImageFactory: UserImageFactory,
    private val resourcesRepository: ResourcesRepository,
) {

    /** Groups keep the interactor's order; no group gives Empty. */
    fun map(groups: List<Group>): MyGroupsUiModel =
        if (groups.isEmpty()) {
            MyGroupsUiModel.Empty
        } else {
            // loading starts as false, so each mapped result ends the refresh spinner that the
            // presenter turned on.
            MyGroupsUiModel.Content(
                groups = groups.map {
                    GroupUiModel(
                        groupId = it.id.raw,
                        name = it.name,
                        image = groupImageFactory.getImage(it.id, it.companyId),
                    )
                },
                loading = false,
            )
        }
}
