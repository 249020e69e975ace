package com.m360.mobile.player.courseplayer.core.entity

import com.m360.mobile.course.core.entity.CourseElement

/**
 * Open questions are the ones corrected by a person rather than checked automatically.
 */
internal fun CourseElement.Question.isOpenEnded(): Boolean = this is CourseElement.Question.Open
