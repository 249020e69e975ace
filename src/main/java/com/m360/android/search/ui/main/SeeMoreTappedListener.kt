/*
 * One-argument callback that forwards the section type whose see-more control was tapped to the
 * presenter's onSeeMoreTapped, recording no analytics itself.
 */
package com.m360.android.search.ui.main

import com.m360.mobile.search.ui.main.SearchResultSectionType
import com.m360.mobile.search.ui.main.SearchV2Presenter

internal class SeeMoreTappedListener(private val receiver: SearchV2Presenter) : Function1<SearchResultSectionType, Unit> {
    override fun invoke(sectionType: SearchResultSectionType) {
        receiver.onSeeMoreTapped(sectionType)
    }
}
