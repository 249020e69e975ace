package com.m360.mobile.group.ui

import android.os.Bundle
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Id

/**
 * A screen shown in the context of a group (or of none).
 */
interface WithGroup {
    val groupId: Id<Group>?

    companion object {
        const val ARG_GROUP_ID = "argGroupId"

        /**
         * Fragment arguments carrying the group id; a null id gives arguments without it.
         */
        fun arguments(groupId: Id<Group>?): Bundle = Bundle().apply {
            if (groupId != null) putString(ARG_GROUP_ID, groupId.raw)
        }
    }
}
