package com.m360.mobile.util.navigation

/**
 * Carries out navigations of one kind.
 */
interface Navigator<in T> {
    fun navigate(navigation: T)
}
