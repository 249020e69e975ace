/*
 * Navigation targets for the my-work screen; Detail opens one section by id.
 */
package com.m360.mobile.mytrainings.navigation

import com.m360.mobile.mytrainings.core.entity.MyWorkSectionId
import com.m360.mobile.util.navigation.Navigation

sealed class MyWorkNavigation: Navigation() {
    data class Detail(val sectionId: MyWorkSectionId): MyWorkNavigation()
}
