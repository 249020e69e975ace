package com.m360.mobile.classroom.core.entity

/**
 * What a classroom slot belongs to: a program session or a path, by [id].
 */
data class ClassroomSlotContext(
    val id: String,
    val type: Type,
) {
    @Suppress("EnumEntryName")
    enum class Type { program, path }
}
