package com.m360.android.core.program.data.mapper

import com.m360.android.core.program.core.entity.ApiGroupsLibrary

/**
 * The course ids of a group library's catalog and the ids of its coaches.
 */
class GroupsLibraryMapper {

    fun mapCourseIds(library: ApiGroupsLibrary?): List<String> = library?.catalog.orEmpty()

    fun mapCoachIds(library: ApiGroupsLibrary?): List<String> = library?.coaches.orEmpty()
}
