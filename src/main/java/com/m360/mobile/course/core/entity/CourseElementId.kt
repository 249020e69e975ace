/*
 * Shorter name for the id of any course element.
 */
package com.m360.mobile.course.core.entity

import com.m360.mobile.util.Id

typealias CourseElementId = Id<CourseElement>
