package com.m360.android.search.ui.detail

import com.m360.mobile.home.navigation.HomeNavigation
import com.m360.mobile.home.navigation.HomeNavigator

/**
 * Runs the home navigations collected from the detail presenter.
 */
internal object SearchDetailPresenter7 {
	fun navigate(navigator: HomeNavigator, navigation: HomeNavigation) = navigator.navigate(navigation)
}
