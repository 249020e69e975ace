/*
 * Models the group scope of a search, either every group or one chosen group, each giving a string
 * id.
 */
package com.m360.mobile.search.core.model

import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Id

sealed class FilterGroup {
    abstract fun id(): String

    data object AllGroups : FilterGroup() {
        /**
         * A data object's toString is its name, so the id is "AllGroups".
         */
        override fun id(): String = this.toString()
    }

    data class SelectedGroup(
        val groupId: Id<Group>,
        val groupName: String,
    ) : FilterGroup() {
        override fun id(): String = groupId.raw
    }
}
