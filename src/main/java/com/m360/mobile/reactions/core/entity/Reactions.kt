package com.m360.mobile.reactions.core.entity

import com.m360.mobile.course.core.entity.CourseElement

/**
 * The users who reacted on one target, by reaction type.
 */
data class Reactions(
    val usersByType: Map<Type, List<User>>,
) {
    /** The reaction types present, each with at least one user. */
    val types: Set<Type> get() = usersByType.filterValues { it.isNotEmpty() }.keys

    /** Every user who reacted, once each. */
    val reactingUsers: List<User> get() = usersByType.values.flatten().distinctBy { it.id }

    fun isEmpty(): Boolean = usersByType.values.all { it.isEmpty() }

    data class User(
        val id: String,
        val name: String?,
    )

    enum class Type(val raw: String) {
        LIKE("like"),
        LEARNED("learned"),
        CONFUSED("confused"),
        OUTDATED("outdated"),
        USEFUL("useful"),
        IRRELEVANT("irrelevant"),
        ;

        companion object {
            fun init(raw: String): Type? = entries.firstOrNull { it.raw == raw }
        }
    }

    enum class TargetCollection(val raw: String) {
        COURSE("courses"),
        SHEET("sheets"),
        MEDIA("medias"),
        QUESTION("questions"),
        POLL("polls"),
        EXTERNAL_CONTENT("externalContents"),
    }
}

/**
 * The reaction target collection of a course element kind.
 */
fun toReactionsTargetCollection(type: CourseElement.Type): Reactions.TargetCollection = when (type) {
    CourseElement.Type.SHEET -> Reactions.TargetCollection.SHEET
    CourseElement.Type.MEDIA -> Reactions.TargetCollection.MEDIA
    CourseElement.Type.QUESTION -> Reactions.TargetCollection.QUESTION
    CourseElement.Type.POLL -> Reactions.TargetCollection.POLL
    CourseElement.Type.EXTERNAL_CONTENT -> Reactions.TargetCollection.EXTERNAL_CONTENT
}
