package com.m360.mobile.player.navigation

import com.m360.mobile.util.navigation.Navigator

/**
 * Opens one course element outside a course attempt (from search, a forum thread...).
 */
interface CommonCourseElementNavigator : Navigator<CourseElementNavigation>
