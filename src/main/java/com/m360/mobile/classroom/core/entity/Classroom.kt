package com.m360.mobile.classroom.core.entity

import com.m360.mobile.util.Id

/**
 * A classroom step: a training given on one or more dated slots.
 */
data class Classroom(
    val id: Id<Classroom>,
    val name: String,
)
