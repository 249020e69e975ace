/*
 * Carry the chosen course and expiry date of the creation steps. Unlike the feature's other
 * destinations, neither of these extends Navigation.
 */
package com.m360.mobile.challenge.ui.creation

import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp

data class ChallengeCreationCourseNavigation(val courseId: Id<Course>)

data class ChallengeCreationExpiryDateNavigation(val selectedExpiryDate: Timestamp)
