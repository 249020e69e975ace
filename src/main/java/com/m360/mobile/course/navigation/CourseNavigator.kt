package com.m360.mobile.course.navigation

import com.m360.mobile.util.navigation.Navigator

/**
 * Opens a course, freely or within a path session.
 */
interface CourseNavigator : Navigator<CourseNavigation>
