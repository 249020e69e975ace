/*
 * Gathers the four typed search sections into one result, plus a map of users keyed by their typed
 * id.
 */
package com.m360.mobile.search.core.model

import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id

class SearchV2Result(
    val paths: SearchV2Section.Paths,
    val programs: SearchV2Section.Programs,
    val courses: SearchV2Section.Courses,
    val activities: SearchV2Section.Activities,
    val users: Map<Id<User>, User>
)
