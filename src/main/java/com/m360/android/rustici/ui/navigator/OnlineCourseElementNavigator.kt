package com.m360.android.rustici.ui.navigator

/**
 * The screen hosting an online external course element; it moves on to the element after it.
 */
interface OnlineCourseElementNavigator {
    fun onNext(courseElementId: String)
}
