/*
 * A course search hit where name, author, progress and external content may be null, but the
 * mobile-friendly flag is always set.
 */
package com.m360.android.search.core.entity

import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.training.core.entity.Progress
import com.m360.mobile.user.core.entity.User

data class SearchResultsCourse(
    override val id: String,
    val name: String?,
    val author: User?,
    val progress: Progress?,
    val isMobileFriendly: Boolean,
    val externalContent: Course.ExternalContent?
) : SearchResult()
