/*
 * Navigator typed to ClassroomNavigation: check-in, calendar and slot-selection destinations.
 */
package com.m360.mobile.classroom.navigation

import com.m360.mobile.util.navigation.Navigator

interface ClassroomNavigator : Navigator<ClassroomNavigation> {
    override fun navigate(navigation: ClassroomNavigation)
}
