package com.m360.mobile.player.navigation

import com.m360.mobile.util.navigation.Navigation

/**
 * Opening one course element outside a course attempt (from search, a forum thread...).
 */
sealed class CourseElementNavigation : Navigation() {

    /**
     * [parentId] is the id of the course holding the element.
     */
    data class CourseElement(
        val id: String,
        val type: Type,
        val parentId: String,
    ) : CourseElementNavigation() {
        val elementId: String get() = id
        val elementType: Type get() = type
        val courseId: String get() = parentId
    }

    /**
     * [raw] is the element collection name, as in CourseElement.Type.
     */
    enum class Type(val raw: String) {
        SHEET("sheets"),
        MEDIA("medias"),
        QUESTION("questions"),
        POLL("polls"),
        EXTERNAL_CONTENT("externalContents"),
        ;

        companion object {
            fun init(raw: String): Type? = entries.firstOrNull { it.raw == raw }
        }
    }
}
