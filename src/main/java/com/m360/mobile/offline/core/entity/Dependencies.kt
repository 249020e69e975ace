/*
 * Collects the ids a program or path depends on, grouped by kind, and turns them into an
 * OfflineContent. The lists are vars that can be replaced, and the conversions read only the
 * course and media lists.
 */
package com.m360.mobile.offline.core.entity

import com.m360.mobile.course.core.entity.CourseElement

@Deprecated("Being moved to OfflineContent")
class Dependencies {
    var mediaIds: List<String> = mutableListOf()
    var downloadableCourseIds: List<String> = mutableListOf()
    var notDownloadableCourseIds: List<String> = mutableListOf()
    var elements: List<Element> = mutableListOf()
    var rusticiCourseContentIds: List<String> = mutableListOf()

    /**
     * Sums all five list sizes and adds one more when any Rustici content id exists; e.g. 2 media,
     * 1 course and 3 Rustici ids give 2+1+3+1 = 7.
     */
    val dependenciesCount
        get() = mediaIds.size +
                downloadableCourseIds.size +
                notDownloadableCourseIds.size +
                elements.size +
                rusticiCourseContentIds.size +
                if (rusticiCourseContentIds.isNotEmpty()) 1 else 0

    /**
     * Keeps only downloadable courses and media ids; non-downloadable courses, elements and
     * Rustici ids are left out, and downloadedBy starts empty.
     */
    fun toProgramOfflineContent(id: String) = OfflineContent(
        id = id,
        type = OfflineContent.Type.PROGRAM,
        dependencies = mapOf(
            OfflineContent.Type.COURSE to downloadableCourseIds,
            OfflineContent.Type.ELEMENT to mediaIds
        ),
        downloadedBy = emptyList()
    )

    fun toPathOfflineContent(id: String) = OfflineContent(
        id = id,
        type = OfflineContent.Type.PATH,
        dependencies = mapOf(
            OfflineContent.Type.COURSE to downloadableCourseIds,
            OfflineContent.Type.ELEMENT to mediaIds
        ),
        downloadedBy = emptyList()
    )

    class Element(
        var id: String,
        var type: CourseElement.Type
    )
}
