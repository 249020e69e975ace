/*
 * One-call contract for opening search: callers pass nothing and get nothing back.
 */
package com.m360.android.search.navigation

interface SearchNavigator {

    fun navigateToSearch()
}
