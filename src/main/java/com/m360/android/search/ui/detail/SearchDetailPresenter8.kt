package com.m360.android.search.ui.detail

import com.m360.mobile.player.navigation.CommonCourseElementNavigator
import com.m360.mobile.player.navigation.CourseElementNavigation

/**
 * Runs the course element navigations collected from the detail presenter.
 */
internal object SearchDetailPresenter8 {
	fun navigate(navigator: CommonCourseElementNavigator, navigation: CourseElementNavigation) = navigator.navigate(navigation)
}
