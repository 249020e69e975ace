/*
 * Singleton navigation event that closes the filter detail screen.
 */
package com.m360.mobile.validations.ui.filter

import com.m360.mobile.util.navigation.Navigation

object DismissFilterDetailNavigation : Navigation()
