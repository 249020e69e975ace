/*
 * Navigator for program screens; it takes ProgramNavigation values.
 */
package com.m360.mobile.program.navigation

import com.m360.mobile.util.navigation.Navigator

interface ProgramNavigator : Navigator<ProgramNavigation> {
    override fun navigate(navigation: ProgramNavigation)
}
